/*
 * Reacts to a finished f5.i_2 task by starting Play Core's PlayCoreDialogWrapperActivity over the
 * held activity. Nothing happens when task.p() is false. When info.a() is true, it calls
 * f5.l_2.e(null) and returns without starting anything.
 */
package app.consent;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.util.Objects;

public final class PlayDialogLauncher implements f5.d_2 {
    public final ActivityHolder holder;
    public final g5.f_2 helper;

    public PlayDialogLauncher(ActivityHolder activityHolder, g5.f_2 reviewClient) {
        this.holder = activityHolder;
        this.helper = reviewClient;
    }

    @Override
    public final void e(f5.i_2 task) {
        ActivityHolder activityHolder = this.holder;
        g5.f_2 reviewClient = this.helper;
        Objects.requireNonNull(activityHolder);
        if (task.p()) {
            g5.b_2 info = (g5.b_2) task.m();
            Activity activity = activityHolder.activity;
            Objects.requireNonNull(reviewClient);
            if (info.a()) {
                f5.l_2.e(null);
                return;
            }
            // The intent carries info.e() as the confirmation intent, the current decor view's
            // system UI visibility as window flags, and a g5.e_2 receiver built from
            // reviewClient.b and a new f5.j_2.
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", info.e());
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            f5.j_2 reviewTask = new f5.j_2<>();
            intent.putExtra("result_receiver", new g5.e_2(reviewClient.b, reviewTask));
            activity.startActivity(intent);
        }
    }
}
