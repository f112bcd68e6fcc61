/*
 * Handles the outcome of a sign-in resolution step for GamesManager. A failed task and a canceled
 * resolution both end sign-in through finishSignIn with no result. A successful one feeds the
 * returned Intent back into attemptSignIn as the previous step's result. The same completion
 * source and request code are passed along on every path.
 */
package app.games;

import android.content.Intent;

import java.util.Objects;

public final class ResolutionCallback implements f5.d_2 {

    public final f5.j_2 completionSource;
    public final GamesManager manager;
    public final int requestCode;

    public ResolutionCallback(final GamesManager manager, final f5.j_2 completionSource, final int requestCode) {
        this.manager = manager;
        this.completionSource = completionSource;
        this.requestCode = requestCode;
    }

    @Override
    public final void e(final f5.i_2 task) {
        final GamesManager manager = this.manager;
        final f5.j_2 completionSource = this.completionSource;
        final int requestCode = this.requestCode;
        Objects.requireNonNull(manager);
        boolean succeeded = task.p();
        String tag = "GamesApiManager";
        if (!succeeded) {
            final Exception exception = task.l();
            GamesChecks.checkNotNull(exception);
            GamesLog.warnWithCause(tag, "Resolution failed", exception);
            // Failure and cancellation end on the same finishSignIn call and differ only in their
            // log line.
            manager.finishSignIn(completionSource, requestCode, null, false, true);
            return;
        }
        final m4.b_2 resolution = (m4.b_2) task.m();
        if (resolution.a) {
            GamesLog.info(tag, "Resolution successful");
            final Intent intent = resolution.b;
            final ResultData data = new ResultData(intent);
            // Wrapping the intent gives the next attempt a SignInResult with non-null previous
            // data, so hasNoPreviousResult returns false for it.
            manager.attemptSignIn(completionSource, new SignInResult(requestCode, data));
            return;
        }
        GamesLog.info(tag, "Resolution attempt was canceled");
        manager.finishSignIn(completionSource, requestCode, null, false, true);
    }
}
