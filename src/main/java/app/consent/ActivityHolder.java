/*
 * Holds one Activity so that a PlayDialogLauncher can start its dialog from it.
 */
package app.consent;

import android.app.Activity;

public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
