/*
 * Lists the four states authentication moves through, from uninitialized to authenticated or
 * failed.
 */
package app.games;

public enum AuthState {
    UNINITIALIZED,
    AUTHENTICATING,
    AUTHENTICATED,
    AUTHENTICATION_FAILED;

    AuthState() {
    }
}
