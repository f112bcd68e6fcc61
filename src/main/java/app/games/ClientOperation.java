/*
 * Single-method contract for work that runs against an ApiClient and returns a Task.
 */
package app.games;

import api.ApiClient;
import tasks.Task;

public interface ClientOperation {
  Task execute(ApiClient client);
}
