/*
 * Routes a finished task to a Callback: onSuccess when task.p() is true, otherwise onFailure, and
 * nothing when the callback is null.
 */
package app.consent;

public final class SignInResultListener implements f5.d_2 {
    public final SignInManager.Callback callback;

    public SignInResultListener(SignInManager.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void e(f5.i_2 task) {
        SignInManager.Callback callback = this.callback;
        if (task.p()) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (callback != null) {
            callback.onFailure();
        }
    }
}
