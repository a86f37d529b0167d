// Stand-in for Play Games leaderboards: scores kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LeaderboardsClient {
    private static final Map<String, Long> scores = new ConcurrentHashMap<>();

    /** Test hook: the last score submitted to this leaderboard, or null. */
    public static Long getTestScore(String leaderboardId) {
        return scores.get(leaderboardId);
    }

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        // Keeps the last score, unlike real leaderboards, which keep the best.
        scores.put(leaderboardId, score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return new Task<>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId), null);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"), null);
    }
}
