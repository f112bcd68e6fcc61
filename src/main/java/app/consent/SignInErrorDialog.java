/*
 * When run, shows an alert with the signin_other_error message over the sign-in manager's
 * activity.
 */
package app.consent;

import android.app.AlertDialog;

import java.util.Objects;

import tk.teldenia.squatris.android.R;

public final class SignInErrorDialog implements Runnable {
    public final SignInManager signIn;

    public SignInErrorDialog(SignInManager signInManager) {
        this.signIn = signInManager;
    }

    @Override
    public final void run() {
        SignInManager signInManager = this.signIn;
        Objects.requireNonNull(signInManager);
        // Any Throwable from building or showing the dialog is caught and dropped, so it never
        // reaches the code that ran this.
        try {
            new AlertDialog.Builder(signInManager.activity).setMessage(R.string.signin_other_error).setNeutralButton(17039370, null).show();
        } catch (Throwable th) {
        }
    }
}
