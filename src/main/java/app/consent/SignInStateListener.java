/*
 * Updates SignInManager.signedIn from a finished task, using task.p() and the a field of its
 * j4.a_2 result.
 */
package app.consent;

import java.util.Objects;

public final class SignInStateListener implements f5.d_2 {
    public final Runnable onSuccess;
    public final SignInManager signIn;

    public SignInStateListener(SignInManager signInManager, Runnable runnable) {
        this.signIn = signInManager;
        this.onSuccess = runnable;
    }

    @Override
    public final void e(f5.i_2 task) {
        SignInManager signInManager = this.signIn;
        Runnable runnable = this.onSuccess;
        Objects.requireNonNull(signInManager);
        boolean authenticated = task.p() && ((j4.a_2) task.m()).a;
        if (authenticated) {
            signInManager.signedIn = true;
            // pendingAction is cleared after it runs, so it fires only once; the runnable passed
            // at construction runs on every authenticated result.
            if (signInManager.pendingAction != null) {
                signInManager.pendingAction.run();
                signInManager.pendingAction = null;
            }
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        // Any other outcome marks the manager as signed out and runs neither action.
        signInManager.signedIn = false;
    }
}
