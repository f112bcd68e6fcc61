/*
 * Sends leaderboard scores and achievement unlocks through the sign-in layer, and keeps anything
 * it could not send in a PendingScores outbox. The constructor restores that outbox from the
 * "outbox" preferences and maps each Difficulty to a leaderboard id. It then builds a
 * SignInManager whose state listener runs a ScoreSyncTask to resend the outbox. The three unlock
 * methods turn a difficulty and a number into an achievement string and pass it to
 * reportAchievement. reportScore and reportAchievement fall back to the outbox when not signed in
 * or when their result listener reports failure.
 */
package app.consent;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.EnumMap;
import java.util.Objects;

import k3.v0_2;

import tk.teldenia.squatris.android.R;

import app.game2.Difficulty;
import app.tasks.AchievementResultListener;
import app.games.d0_2;
import app.games.g0_2;

/**
 * Every sending path checks signIn.signedIn first, so calls made before sign-in only fill the
 * outbox.
 */
public final class AchievementManager implements ScoreReporter {
    public final Activity activity;
    /**
     * Assigned last in the constructor; ScoreSyncTask reads it back through this object, so it
     * must be set before that task runs.
     */
    public final SignInManager signIn;
    /**
     * Shared with ScoreSyncTask and the callbacks below: names are added on failure and removed on
     * success, and each difficulty keeps only its highest unsent score.
     */
    public final PendingScores pending = new PendingScores();
    /**
     * A difficulty with no entry here is never sent to a leaderboard, because reportScore returns
     * when the id is missing.
     */
    public final EnumMap<Difficulty, String> leaderboardIds = new EnumMap(Difficulty.class);

    public AchievementManager(Activity activity) {
        this.activity = activity;
        // A missing key reads as its empty default, so a fresh install starts with an empty
        // outbox.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("outbox", 0);
        // Cleared first so that the set holds exactly the names in the stored list.
        this.pending.pendingNames.clear();
        // Names are stored as one comma-separated string, so "a,,b" splits to "a", "", "b"; the
        // empty piece is dropped, and an absent key gives [""] and therefore no names.
        for (String str : sharedPreferences.getString("data", "").split(",")) {
            if (str.length() != 0) {
                this.pending.pendingNames.add(str);
            }
        }
        // Each difficulty's unsent score has its own key; the second argument is the label passed
        // to IntCounter.load.
        this.pending.easyScores.load(sharedPreferences.getString("easy", ""), "EASY");
        this.pending.hardScores.load(sharedPreferences.getString("hard", ""), "HARD");
        this.pending.linesEasyScores.load(sharedPreferences.getString("leasy", ""), "LINES_EASY");
        this.pending.linesHardScores.load(sharedPreferences.getString("lhard", ""), "LINES_HARD");
        // The ids come from string resources, one for each of the four difficulties that the
        // outbox tracks.
        this.leaderboardIds.put(Difficulty.EASY, activity.getString(R.string.leaderboard_easy_high_scores));
        this.leaderboardIds.put(Difficulty.HARD, activity.getString(R.string.leaderboard_hard_high_scores));
        this.leaderboardIds.put(Difficulty.LINES_EASY, activity.getString(R.string.leaderboard_lines_easy_high_scores));
        this.leaderboardIds.put(Difficulty.LINES_HARD, activity.getString(R.string.leaderboard_lines_hard_high_scores));
        // Built after the outbox is loaded, so the ScoreSyncTask handed to it finds the restored
        // names and scores to resend.
        this.signIn = new SignInManager(activity, new ScoreSyncTask(this));
    }

    /**
     * Looks up the leaderboard id and does nothing when no id is mapped. When signed in, it builds
     * a g0_2 from the id and the score and attaches a SignInResultListener, which calls onSuccess
     * or onFailure depending on task.p(). When signed out, it goes straight to onFailure. On
     * failure, the score enters the outbox only if it is higher than the one held: with 1200 held,
     * a failed 900 leaves 1200 and a failed 1500 stores 1500.
     */
    public final void reportScore(Difficulty difficulty, int i) {
        Objects.toString(difficulty);
        String str2 = this.leaderboardIds.get(difficulty);
        if (str2 != null) {
            SignInManager signInManager = this.signIn;
            SignInManager.Callback callback = new app.consent.SignInManager.Callback() {
                @Override
                public void onSuccess() {
                    Objects.toString(difficulty);
                    AchievementManager.this.pending.recordScore(difficulty, 0);
                }

                @Override
                public void onFailure() {
                    Objects.toString(difficulty);
                    AchievementManager.this.pending.recordScore(difficulty, i);
                }
            };
            // The signed-out branch sends nothing and reuses onFailure, so the score is kept for
            // ScoreSyncTask.
            if (signInManager.signedIn) {
                d0_2.b();
                w4.n.a(d0_2.a()).b(new g0_2(str2, i)).b(new SignInResultListener(callback));
            } else {
                callback.onFailure();
            }
        }
    }

    /**
     * Sends one achievement name, or queues it when sending is not possible. Success removes the
     * name from the outbox, which is how names resent by ScoreSyncTask get cleared. Failure, or a
     * signed-out state, adds the name; because pendingNames is a HashSet, a name that fails
     * repeatedly is held only once.
     */
    public final void reportAchievement(String str) {
        SignInManager signInManager = this.signIn;
        SignInManager.Callback callback = new app.consent.SignInManager.Callback() {
            @Override
            public void onSuccess() {
                AchievementManager.this.pending.pendingNames.remove(str);
            }

            @Override
            public void onFailure() {
                PendingScores pendingScores = AchievementManager.this.pending;
                pendingScores.pendingNames.add(str);
                pendingScores.pendingNames.size();
            }
        };
        if (signInManager.signedIn) {
            d0_2.b();
            w4.n.a(d0_2.a()).b(new v0_2(str)).b(new AchievementResultListener(callback));
        } else {
            callback.onFailure();
        }
    }

    /**
     * Unlocks a score achievement only when the value equals a threshold exactly: 1000, 2000,
     * 3000, 4000, 5000, 10000, 15000, 20000 or 50000. For example, (HARD, 3000) sends
     * achievement_hard_3000, while (EASY, 2500) matches no case and sends nothing. Callers must
     * therefore pass the threshold itself, not any score beyond it.
     */
    public final void unlockScoreAchievement(Difficulty difficulty, int i) {
        String str;
        switch (i) {
            case 1000:
                if (difficulty == Difficulty.EASY) {
                    str = this.activity.getString(R.string.achievement_easy_1000);
                } else if (difficulty == Difficulty.HARD) {
                    str = this.activity.getString(R.string.achievement_hard_1000);
                } else if (difficulty == Difficulty.LINES_EASY) {
                    str = this.activity.getString(R.string.achievement_lines_easy_1000);
                } else if (difficulty == Difficulty.LINES_HARD) {
                    str = this.activity.getString(R.string.achievement_lines_hard_1000);
                } else {
                    // A difficulty other than the four known values resolves to no achievement,
                    // and the null check below then skips the report.
                    str = null;
                }
                if (str != null) {
                    reportAchievement(str);
                    return;
                }
                return;
            case 2000:
                if (difficulty == Difficulty.EASY) {
                    str = this.activity.getString(R.string.achievement_easy_2000);
                } else if (difficulty == Difficulty.HARD) {
                    str = this.activity.getString(R.string.achievement_hard_2000);
                } else if (difficulty == Difficulty.LINES_EASY) {
                    str = this.activity.getString(R.string.achievement_lines_easy_2000);
                } else if (difficulty == Difficulty.LINES_HARD) {
                    str = this.activity.getString(R.string.achievement_lines_hard_2000);
                } else {
                    str = null;
                }
                if (str != null) {
                    reportAchievement(str);
                    return;
                }
                return;
            case 3000:
                if (difficulty == Difficulty.EASY) {
                    str = this.activity.getString(R.string.achievement_easy_3000);
                } else if (difficulty == Difficulty.HARD) {
                    str = this.activity.getString(R.string.achievement_hard_3000);
                } else if (difficulty == Difficulty.LINES_EASY) {
                    str = this.activity.getString(R.string.achievement_lines_easy_3000);
                } else if (difficulty == Difficulty.LINES_HARD) {
                    str = this.activity.getString(R.string.achievement_lines_hard_3000);
                } else {
                    str = null;
                }
                if (str != null) {
                    reportAchievement(str);
                    return;
                }
                return;
            case 4000:
                if (difficulty == Difficulty.EASY) {
                    str = this.activity.getString(R.string.achievement_easy_4000);
                } else if (difficulty == Difficulty.HARD) {
                    str = this.activity.getString(R.string.achievement_hard_4000);
                } else if (difficulty == Difficulty.LINES_EASY) {
                    str = this.activity.getString(R.string.achievement_lines_easy_4000);
                } else if (difficulty == Difficulty.LINES_HARD) {
                    str = this.activity.getString(R.string.achievement_lines_hard_4000);
                } else {
                    str = null;
                }
                if (str != null) {
                    reportAchievement(str);
                    return;
                }
                return;
            case 5000:
                if (difficulty == Difficulty.EASY) {
                    str = this.activity.getString(R.string.achievement_easy_5000);
                } else if (difficulty == Difficulty.HARD) {
                    str = this.activity.getString(R.string.achievement_hard_5000);
                } else if (difficulty == Difficulty.LINES_EASY) {
                    str = this.activity.getString(R.string.achievement_lines_easy_5000);
                } else if (difficulty == Difficulty.LINES_HARD) {
                    str = this.activity.getString(R.string.achievement_lines_hard_5000);
                } else {
                    str = null;
                }
                if (str != null) {
                    reportAchievement(str);
                    return;
                }
                return;
            case 10000:
                if (difficulty == Difficulty.EASY) {
                    str = this.activity.getString(R.string.achievement_easy_10000);
                } else if (difficulty == Difficulty.HARD) {
                    str = this.activity.getString(R.string.achievement_hard_10000);
                } else if (difficulty == Difficulty.LINES_EASY) {
                    str = this.activity.getString(R.string.achievement_lines_easy_10000);
                } else if (difficulty == Difficulty.LINES_HARD) {
                    str = this.activity.getString(R.string.achievement_lines_hard_10000);
                } else {
                    str = null;
                }
                if (str != null) {
                    reportAchievement(str);
                    return;
                }
                return;
            // Only EASY and HARD have a 15000 achievement; (LINES_EASY, 15000) resolves to null
            // and nothing is sent.
            case 15000:
                if (difficulty == Difficulty.EASY) {
                    str = this.activity.getString(R.string.achievement_easy_15000);
                } else if (difficulty == Difficulty.HARD) {
                    str = this.activity.getString(R.string.achievement_hard_15000);
                } else {
                    str = null;
                }
                if (str != null) {
                    reportAchievement(str);
                    return;
                }
                return;
            case 20000:
                if (difficulty == Difficulty.EASY) {
                    str = this.activity.getString(R.string.achievement_easy_20000);
                } else if (difficulty == Difficulty.HARD) {
                    str = this.activity.getString(R.string.achievement_hard_20000);
                } else if (difficulty == Difficulty.LINES_EASY) {
                    str = this.activity.getString(R.string.achievement_lines_easy_20000);
                } else if (difficulty == Difficulty.LINES_HARD) {
                    str = this.activity.getString(R.string.achievement_lines_hard_20000);
                } else {
                    str = null;
                }
                if (str != null) {
                    reportAchievement(str);
                    return;
                }
                return;
            // Like 15000, this tier exists only for EASY and HARD.
            case 50000:
                if (difficulty == Difficulty.EASY) {
                    str = this.activity.getString(R.string.achievement_easy_50000);
                } else if (difficulty == Difficulty.HARD) {
                    str = this.activity.getString(R.string.achievement_hard_50000);
                } else {
                    str = null;
                }
                if (str != null) {
                    reportAchievement(str);
                    return;
                }
                return;
            // Any other value lands here and returns without reporting anything.
            default:
                difficulty.name();
                return;
        }
    }

    /**
     * Maps a count to an achievement shared by both modes of a family. EASY and HARD use the
     * squares tiers from 50 to 20000, and LINES_EASY and LINES_HARD use the lines tiers from 100
     * to 5000. Only exact tier values match: (HARD, 500) sends achievement_500_squares, while
     * (LINES_EASY, 50) or (EASY, 300) leaves str null and reports nothing.
     */
    public final void unlockCountAchievement(Difficulty difficulty, int i) {
        // Starts as null, so an unknown difficulty or a count outside the tier lists falls through
        // to the null check with no report.
        String str = null;
        if (difficulty == Difficulty.EASY || difficulty == Difficulty.HARD) {
            switch (i) {
                case 50:
                    str = this.activity.getString(R.string.achievement_50_squares);
                    break;
                case 100:
                    str = this.activity.getString(R.string.achievement_100_squares);
                    break;
                case 200:
                    str = this.activity.getString(R.string.achievement_200_squares);
                    break;
                case 500:
                    str = this.activity.getString(R.string.achievement_500_squares);
                    break;
                case 1000:
                    str = this.activity.getString(R.string.achievement_1000_squares);
                    break;
                case 2000:
                    str = this.activity.getString(R.string.achievement_2000_squares);
                    break;
                case 5000:
                    str = this.activity.getString(R.string.achievement_5000_squares);
                    break;
                case 10000:
                    str = this.activity.getString(R.string.achievement_10000_squares);
                    break;
                case 20000:
                    str = this.activity.getString(R.string.achievement_20000_squares);
                    break;
            }
        } else if (difficulty == Difficulty.LINES_EASY || difficulty == Difficulty.LINES_HARD) {
            switch (i) {
                case 100:
                    str = this.activity.getString(R.string.achievement_100_lines);
                    break;
                case 200:
                    str = this.activity.getString(R.string.achievement_200_lines);
                    break;
                case 500:
                    str = this.activity.getString(R.string.achievement_500_lines);
                    break;
                case 1000:
                    str = this.activity.getString(R.string.achievement_1000_lines);
                    break;
                case 2000:
                    str = this.activity.getString(R.string.achievement_2000_lines);
                    break;
                case 5000:
                    str = this.activity.getString(R.string.achievement_5000_lines);
                    break;
            }
        }
        if (str != null) {
            reportAchievement(str);
        }
    }

    /**
     * Maps the value i, from 1 to 5, to an achievement chosen by difficulty family; any other
     * value returns at once. Value 1 exists only for EASY and HARD, and value 5 only for the lines
     * modes. So (LINES_EASY, 1) and (EASY, 5) both resolve to null and send nothing, while
     * (LINES_HARD, 4) sends achievement_four_lines.
     */
    public final void unlockComboAchievement(Difficulty difficulty, int i) {
        String str;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        // For 4, the squares modes and the lines modes each have their own
                        // achievement; any other difficulty gets none.
                        str = difficulty == Difficulty.EASY || difficulty == Difficulty.HARD ? this.activity.getString(R.string.achievement_quadruple_square) : (difficulty == Difficulty.LINES_EASY || difficulty == Difficulty.LINES_HARD) ? this.activity.getString(R.string.achievement_four_lines) : null;
                    } else if (i == 5) {
                        str = (difficulty == Difficulty.LINES_EASY || difficulty == Difficulty.LINES_HARD) ? this.activity.getString(R.string.achievement_five_lines) : null;
                    } else {
                        // Values below 1 or above 5 unlock nothing.
                        return;
                    }
                } else if (difficulty == Difficulty.EASY || difficulty == Difficulty.HARD) {
                    str = this.activity.getString(R.string.achievement_triple_square);
                } else if (difficulty == Difficulty.LINES_EASY || difficulty == Difficulty.LINES_HARD) {
                    str = this.activity.getString(R.string.achievement_triple_line);
                } else {
                    str = null;
                }
            } else if (difficulty == Difficulty.EASY || difficulty == Difficulty.HARD) {
                str = this.activity.getString(R.string.achievement_double_square);
            } else if (difficulty == Difficulty.LINES_EASY || difficulty == Difficulty.LINES_HARD) {
                str = this.activity.getString(R.string.achievement_double_line);
            } else {
                str = null;
            }
        } else if (difficulty == Difficulty.EASY || difficulty == Difficulty.HARD) {
            str = this.activity.getString(R.string.achievement_first__square);
        } else {
            str = null;
        }
        // Every branch that found no achievement leaves str null, so only a matched pair reaches
        // reportAchievement.
        if (str != null) {
            reportAchievement(str);
        }
    }
}
