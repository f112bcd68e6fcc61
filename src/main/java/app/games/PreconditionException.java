/*
 * Unchecked exception for failed preconditions; its message may be null.
 */
package app.games;

import javax.annotation.CheckForNull;

public final class PreconditionException extends RuntimeException {
  public PreconditionException(@CheckForNull String msg) {
    super(msg);
  }
}
