/*
 * Keeps a single presence flag in the "data" preferences: true writes the key and false removes
 * it.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

public final class FlagStore {
    public final SharedPreferences prefs;

    public FlagStore(Context context) {
        this.prefs = context.getSharedPreferences("data", 0);
    }

    public final void setFlag(boolean z) {
        // Setting a key that is already present is skipped, so its stored value stays untouched;
        // clearing always writes.
        if (!z || !this.prefs.contains("hfdSDf32ds")) {
            SharedPreferences.Editor edit = this.prefs.edit();
            if (z) {
                edit.putInt("hfdSDf32ds", 0);
            } else {
                edit.remove("hfdSDf32ds");
            }
            edit.apply();
        }
    }
}
