// Stand-in for Play Games' AchievementsClient (play-services-games, see Games): keeps the ids of
// unlocked achievements.
package com.google.android.gms.games;

import android.content.SharedPreferences;

public class AchievementsClient {
    private final SharedPreferences unlocked;

    AchievementsClient(SharedPreferences unlocked) {
        this.unlocked = unlocked;
    }

    public void unlock(String id) {
        unlocked.edit().putBoolean(id, true).apply();
    }
}
