/*
 * Three sign-in modes: automatic, automatic with explicit pending, and explicit.
 */
package app.games;

public enum SignInType {
    AUTOMATIC,
    AUTOMATIC_PENDING_EXPLICIT,
    EXPLICIT;

    SignInType() {
    }
}
