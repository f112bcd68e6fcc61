/*
 * Turns a failed sign-in attempt into an alert that names the leaderboards error, a status code
 * and the exception text.
 */
package app.consent;

import android.app.AlertDialog;

import tk.teldenia.squatris.android.R;

public final class SignInFailureListener implements f5.e_2 {
    public final SignInManager signIn;

    public SignInFailureListener(SignInManager signInManager) {
        this.signIn = signInManager;
    }

    @Override
    public final void f(Exception exception) {
        int i;
        SignInManager signInManager = this.signIn;
        String string = signInManager.activity.getString(R.string.leaderboards_exception);
        // The code comes from p.q of an x3.b_2; any other exception type reports 0.
        if (exception instanceof x3.b_2) {
            i = ((x3.b_2) exception).p.q;
        } else {
            i = 0;
        }
        String string2 = signInManager.activity.getString(R.string.status_exception_error, string, Integer.valueOf(i), exception);
        // Code 17 shows no dialog. Every other code, 0 included, does, and any failure to show the
        // dialog is swallowed.
        if (i != 17) {
            try {
                new AlertDialog.Builder(signInManager.activity).setMessage(string2).setNeutralButton(17039370, null).show();
            } catch (Throwable th) {
            }
        }
    }
}
