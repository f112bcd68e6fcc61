/*
 * Tracks sign-in state for the activity and starts sign-in and sign-out requests. The constructor
 * registers a SignInStateListener on service.c(). On an authenticated result, that listener sets
 * signedIn, runs pendingAction and then runs the runnable given here.
 */
package app.consent;

import android.app.Activity;

import c5.x_2;

import app.signin.SignInSuccessListener;
import app.tasks.SignInCompleteListener;
import app.games.d0_2;
import app.games.f0_2;

public final class SignInManager {
    public final Activity activity;
    public final f0_2 client;
    /**
     * Set to true or false by SignInStateListener; AchievementManager and ScoreSyncTask check it
     * before sending.
     */
    public boolean signedIn = false;
    /**
     * Set by signOut; SignInStateListener runs it once on the next authenticated result and then
     * clears it.
     */
    public Runnable pendingAction;

    public interface Callback {
        void onFailure();

        void onSuccess();
    }

    public SignInManager(Activity activity, Runnable runnable) {
        this.activity = activity;
        d0_2.c(activity);
        d0_2.b();
        w4.q_2 service = w4.r_2.a(d0_2.a());
        w4.n.a(d0_2.a());
        this.client = new f0_2(service);
        service.c().b(new SignInStateListener(this, runnable));
    }

    public final void startSignIn() {
        d0_2.b();
        w4.n.a(d0_2.a()).b(x_2.F).f(new SignInSuccessListener(this)).d(new SignInFailureListener(this));
    }

    public final void signOut(Runnable runnable) {
        this.pendingAction = runnable;
        this.client.a.a().b(new SignInCompleteListener(this));
    }
}
