/*
 * Null check that returns its argument so it can be used inline, and throws PreconditionException
 * on null.
 */
package app.games;

import javax.annotation.CheckForNull;

public final class Preconditions {
  public static Object checkNotNull(@CheckForNull Object reference) {
    if (reference == null) {
      throw new PreconditionException("expected a non-null reference");
    } else {
      return reference;
    }
  }
}
