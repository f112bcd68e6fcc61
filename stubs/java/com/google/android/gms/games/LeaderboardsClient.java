// Stand-in for Play Games' LeaderboardsClient (play-services-games, see Games): keeps the best score
// of each leaderboard; the leaderboards intent carries them, leaderboard id to score.
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class LeaderboardsClient {
    private final SharedPreferences best;

    LeaderboardsClient(SharedPreferences best) {
        this.best = best;
    }

    public void submitScore(String leaderboardId, long score) {
        if (score > best.getLong(leaderboardId, 0)) {
            best.edit().putLong(leaderboardId, score).apply();
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        for (Map.Entry<String, ?> entry : best.getAll().entrySet()) {
            intent.putExtra(entry.getKey(), (Long) entry.getValue());
        }
        return new Task<>(intent, null);
    }
}
