/*
 * Stand-in for the Play Games API, a service that can't be had here. It keeps scores, unlocks and
 * increments in memory; the screens are plain intents.
 */
package com.google.android.gms.games;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    private Games() {
    }

    public static final class LeaderboardsApi {

        public final Map<String, Long> bestScores = new HashMap<String, Long>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = bestScores.get(leaderboardId);
            // A higher score always wins here, while the real service honours boards where lower
            // is better.
            if (best == null || score > best) {
                bestScores.put(leaderboardId, score);
            }
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }

    public static final class AchievementsApi {

        public final Set<String> unlocked = new HashSet<String>();
        public final Map<String, Integer> steps = new HashMap<String, Integer>();

        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            Integer done = steps.get(id);
            // Steps grow without a cap, while the real service stops at the total and unlocks the
            // achievement.
            steps.put(id, (done == null ? 0 : done) + numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
