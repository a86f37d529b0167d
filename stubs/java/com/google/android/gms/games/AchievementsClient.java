// Stand-in for Play Games achievements: unlocks kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AchievementsClient {
    /**
     * Shared by every client and account in the process.
     */
    private static final Set<String> unlocked = ConcurrentHashMap.newKeySet();

    /** Test hook: whether unlock was called with this id. */
    public static boolean isTestUnlocked(String id) {
        return unlocked.contains(id);
    }

    AchievementsClient() {
    }

    public void unlock(String id) {
        unlocked.add(id);
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"), null);
    }
}
