/*
 * Checks PlayServiceManager's Google sign-in, cloud saves and Games screens under Robolectric.
 * GoogleSignIn.setTestAccountId decides which account, if any, the sign-in code sees; each test
 * sets its own id and the @After hook clears it. The tests start the sign-in result and read
 * intents through the activity's shadow.
 */
package com.dratatec.ownengine.sdk.playservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dratatec.navatd.GameTestBase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class PlayServiceManagerTest extends GameTestBase {

    @After
    public void signOut() {
        // Clears the account so that a signed-in state does not carry into the next test.
        GoogleSignIn.setTestAccountId(null);
    }

    @Test
    public void signedOutConnectAsksToSignInAndACancelFails() throws Exception {
        GoogleSignIn.setTestAccountId(null);
        PlayServiceManager.getInstance().openLeaderboard();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayServiceManager.RC_SIGN_IN, signIn.requestCode);
        // Feeds a cancelled result back to the activity for the request code that sign-in used.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertFalse(PlayServiceManager.getInstance().isGoogleAccountConnected());
        // The dialog may be posted after the failed result, so the test polls for it rather than
        // asserting at once.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // The failed sign-in dropped the leaderboard request: a later sign-in opens nothing.
        GoogleSignIn.setTestAccountId("player-4");
        PlayServiceManager.getInstance().tryConnect();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void signedInAccountFinishesTheLogin() {
        GoogleSignIn.setTestAccountId("player-1");
        PlayServiceManager.getInstance().tryConnect();
        // No sign-in activity is expected here: with a test account already set, tryConnect is
        // expected to connect straight away and report the account id as the name.
        assertTrue(PlayServiceManager.getInstance().isGoogleAccountConnected());
        assertEquals("player-1", PlayServiceManager.getInstance().getName());
    }

    @Test
    public void cloudSaveAfterTheFirstMinuteComesBack() throws Exception {
        PlayServiceManager play = PlayServiceManager.getInstance();
        GoogleSignIn.setTestAccountId("player-2");
        play.tryConnect();
        // This save is made before the clock moves on by 60 seconds, and later loads as an empty
        // string, while the save made after that point comes back.
        play.syncCloudSave("psm_early", "early", "save");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        play.syncCloudSave("psm_save", "level 7", "save");
        // Each load runs on its own thread, so it waits for the save to land and loads one at a time.
        SnapshotsClient snapshots = Games.getSnapshotsClient(activity, null);
        await(() -> {
            // Reads the metadata that the snapshot selection intent carries and waits until it
            // names psm_save.
            SnapshotMetadata saved = snapshots.getSelectSnapshotIntent("", false, false, 1).getResult()
                    .getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
            return saved != null && "psm_save".equals(saved.getUniqueName());
        });
        play.loadCloudSave("psm_save");
        await(() -> "level 7".equals(play.getTheCloudData()));
        play.loadCloudSave("psm_early");
        await(() -> "".equals(play.getTheCloudData()));
        // Loading psm_save again after the empty result checks that the earlier empty answer does
        // not stick.
        play.loadCloudSave("psm_save");
        await(() -> "level 7".equals(play.getTheCloudData()));
    }

    @Test
    public void achievementsAndLeaderboardsOpenTheirScreens() {
        PlayServiceManager play = PlayServiceManager.getInstance();
        GoogleSignIn.setTestAccountId("player-3");
        // No tryConnect here: having a test account set is expected to be enough to open the
        // screens.
        play.openAchievement();
        ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
        // Request code expected for the achievements screen.
        assertEquals(8999, achievements.requestCode);
        play.openLeaderboard("lb_waves");
        // With an id, the started intent is expected to carry it in the leaderboardId extra.
        assertEquals("lb_waves", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("leaderboardId"));
        play.openLeaderboard();
        // Without an id, the screen listing all leaderboards is expected.
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
