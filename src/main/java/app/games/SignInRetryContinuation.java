/*
 * Task continuation that retries sign-in with a newly created authenticator when the previous
 * attempt failed with status code 20. Success or any other failure passes the original task
 * through unchanged.
 */
package app.games;

import api.StatusException;
import tasks.Continuation;
import tasks.Task;

import java.util.Objects;

public final class SignInRetryContinuation implements Continuation {
  public final GamesAuthenticatorFactory factory;
  public final SignInResult request;
  public final boolean retryOnFirst;

  @Override
  public final Object then(Task task) {
    GamesAuthenticatorFactory factory = this.factory;
    SignInResult request = this.request;
    boolean retryOnFirst = this.retryOnFirst;
    Objects.requireNonNull(factory);
    if (!task.isSuccessful()) {
      Exception exception = task.getException();
      if (exception instanceof StatusException) {
        // Only StatusException failures are examined. The retry reuses the same request and the
        // same retryOnFirst flag.
        int statusCode = ((StatusException) exception).status.q;
        if (statusCode == 20) {
          GamesLog.info("GamesAuthenticator", "Service connection suspended during the first sign-in attempt. Trying again.");
          return ((GamesConnectClient) factory.createAuthenticator()).requestSignIn(request, retryOnFirst);
        }
      }
    }

    return task;
  }

  public SignInRetryContinuation(GamesAuthenticatorFactory factory, SignInResult request, boolean retryOnFirst) {
    this.factory = factory;
    this.request = request;
    this.retryOnFirst = retryOnFirst;
  }
}
