/*
 * Exercises OwnBGMPlayer, and through it OwnSFXPlayer, under Robolectric's MediaPlayer shadow.
 * Each sound is an empty file in the activity's files folder, registered with the shadow under a
 * chosen length. Every MediaPlayer created is captured, and helpers find which captured player is
 * STARTED on a given path. Time moves forward by idling the main looper, so a completion fires
 * once the idle passes a sound's length. Where tests add Thread.sleep, it gives time to work that
 * is not run by idling the main looper.
 */
package com.dratatec.ownengine.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;

import com.dratatec.navatd.GameTestBase;
import com.dratatec.ownengine.io.AssetsLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MusicTest extends GameTestBase {

    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time and
     * holds players in creation order.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    /** Records each MediaPlayer made from the activity's start on (a rule runs before the base class). */
    @Rule
    public final ExternalResource recordPlayers = new ExternalResource() {
        @Override
        protected void before() {
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        }
    };

    /** Puts the sound in the files folder with a length for the media shadow; returns its path. */
    private String sound(String name, int millis) throws Exception {
        // An empty file is enough because the shadow plays no audio; createNewFile only returns
        // false if the file already exists.
        new File(activity.getFilesDir(), name).createNewFile();
        String path = AssetsLoader.getInstance().getFullPathForDoc(name);
        // MediaInfo(millis, 0) gives the shadow a duration of millis with no preparation delay,
        // keyed by the same data source the engine opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(millis, 0));
        return path;
    }

    /**
     * Returns the first captured player that is started on that path, or null; tests use null to
     * show that a sound is not playing.
     */
    private MediaPlayer playing(String path) {
        for (MediaPlayer player : players)
            if (shadowOf(player).getState() == State.STARTED && DataSource.toDataSource(path).equals(shadowOf(player).getDataSource()))
                return player;
        return null;
    }

    private long playingCount() {
        return players.stream().filter(player -> shadowOf(player).getState() == State.STARTED).count();
    }

    private static void idle(int millis) {
        // Advances the main looper's clock by the given time and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void addMusicKeepsPlayingPastItsEnds() throws Exception {
        sound("theme.ogg", 1000);
        OwnBGMPlayer bgm = OwnBGMPlayer.getInstance();
        int theme = bgm.addMusic("theme.ogg");

        bgm.changeMusic(theme);
        // 2500 ms covers the 1000 ms theme twice over, so a track that does not loop would already
        // have ended.
        idle(2500);

        assertFalse(bgm.isFinish(theme));
    }

    @Test
    public void loopModesVolumeChangeAndStop() throws Exception {
        String loop = sound("loop.ogg", 500);
        sound("once.ogg", 500);
        OwnBGMPlayer bgm = OwnBGMPlayer.getInstance();
        int looped = bgm.addMusicSpecialLoop("loop.ogg");
        int once = bgm.addNotLoopMusic("once.ogg");

        bgm.changeMusic(new int[] {looped, once});
        // 800 ms passes the 500 ms length of both sounds: only the track added with
        // addNotLoopMusic is expected to have finished.
        idle(800);
        assertFalse(bgm.isFinish(looped));
        assertTrue(bgm.isFinish(once));

        bgm.setBGMVolume(0.8f);
        // A delta of 0 means the volume must reach the playing player unchanged.
        assertEquals(0.8f, shadowOf(playing(loop)).getLeftVolume(), 0f);

        bgm.changeMusic(once);
        // Changing to another track is expected to end the looped one.
        assertTrue(bgm.isFinish(looped));
        assertFalse(bgm.isFinish(once));
        bgm.stopCurTrack();
        assertTrue(bgm.isFinish(once));
    }

    @Test
    public void pauseAndResumeFollowTheActivity() throws Exception {
        sound("field.ogg", 5000);
        sound("fanfare.ogg", 5000);
        String click = sound("click.ogg", 100);
        OwnBGMPlayer bgm = OwnBGMPlayer.getInstance();
        int field = bgm.addMusic("field.ogg");
        int fanfare = bgm.addNotLoopMusic("fanfare.ogg");
        int clickId = bgm.addSFX("click.ogg");
        bgm.changeMusic(new int[] {field, fanfare});

        controller.pause();
        assertTrue(bgm.isFinish(field));
        assertTrue(bgm.isFinish(fanfare));
        bgm.playSFX(clickId);
        // The sleep and the short idle give the effect request time to act before the test checks
        // that nothing plays.
        Thread.sleep(300);
        idle(50);
        assertNull(playing(click));

        controller.resume();
        assertFalse(bgm.isFinish(field));
        // On resume only the looping track is expected back; the not-loop fanfare stays finished.
        assertTrue(bgm.isFinish(fanfare));
    }

    @Test
    public void playSfxPlaysAtMostEightAtOnce() throws Exception {
        OwnBGMPlayer bgm = OwnBGMPlayer.getInstance();
        String[] paths = new String[9];
        int[] ids = new int[9];
        for (int i = 0; i < 9; i++) {
            paths[i] = sound("hit" + i + ".ogg", 500);
            ids[i] = bgm.addSFX("hit" + i + ".ogg");
        }

        for (int id : ids)
            bgm.playSFX(id);
        // Nine effects are started, but only eight are expected to play together.
        await(() -> playingCount() == 8);
        assertNull(playing(paths[8]));

        // 600 ms passes the 500 ms length of the playing effects, so a slot is free for the ninth.
        idle(600);
        bgm.playSFX(ids[8]);
        await(() -> playing(paths[8]) != null);
    }

    @Test
    public void playSfxSequencePlaysEachInTurn() throws Exception {
        String first = sound("step1.ogg", 200);
        String second = sound("step2.ogg", 200);
        String last = sound("step3.ogg", 200);
        OwnBGMPlayer bgm = OwnBGMPlayer.getInstance();

        bgm.playSFXSequence(new int[] {bgm.addSFX("step1.ogg"), bgm.addSFX("step2.ogg"), bgm.addSFX("step3.ogg")});
        // Runs the tasks that are already due without moving the clock.
        idle(0);
        MediaPlayer player = playing(first);
        assertNotNull(player);

        idle(250);
        // After 250 ms the 200 ms first step has ended, and the same MediaPlayer is expected to
        // move on to the second step.
        assertSame(player, playing(second));
        idle(250);
        await(() -> playing(last) != null);
    }

    @Test
    public void aSequenceWhoseFirstSoundFailsLeavesNoStepsToItsSlot() throws Exception {
        String hit = sound("hit.ogg", 200);
        String second = sound("step2.ogg", 2000);
        OwnBGMPlayer bgm = OwnBGMPlayer.getInstance();

        // missing.ogg was never created or registered, so the first step fails; the test then
        // checks that step2 never starts in the slot that hit.ogg later uses.
        bgm.playSFXSequence(new int[] {bgm.addSFX("missing.ogg"), bgm.addSFX("step2.ogg")});
        bgm.playSFX(bgm.addSFX("hit.ogg"));
        await(() -> playing(hit) != null);
        idle(250);
        Thread.sleep(300);
        idle(250);
        // By now hit.ogg (200 ms) has finished, and step2 would have started had the failed
        // sequence kept its steps.
        assertNull(playing(second));
    }

    @Test
    public void loopingEffectPlaysThroughTheSoundPool() throws Exception {
        String rain = sound("rain.ogg", 1000);
        OwnBGMPlayer bgm = OwnBGMPlayer.getInstance();

        bgm.playSFX(bgm.addSFX("rain.ogg", true));

        // soundPool is private, so reflection is used to reach the SoundPool shadow and its
        // recorded playbacks.
        Field pool = OwnSFXPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        // A looping effect is expected to go through SoundPool at normal rate (1), not through a
        // MediaPlayer.
        assertEquals(1f, shadowOf((SoundPool) pool.get(OwnSFXPlayer.getInstance())).getPathPlaybacks(rain).get(0).rate, 0f);
    }

    @Test
    public void playFromUriKeepsItsChainLoopingAndReleasesTheOldOne() throws Exception {
        Uri song = Uri.fromFile(new File(sound("song.ogg", 500)));
        // A Uri data source is a different key from the path, so it needs its own media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, song), new MediaInfo(500, 0));
        OwnBGMPlayer bgm = OwnBGMPlayer.getInstance();

        bgm.playFromURI(activity, new Intent(Intent.ACTION_VIEW, song), 0);
        idle(600);
        // After the first pass, the first player is expected to have a completion listener that
        // continues the chain.
        assertNotNull(shadowOf(bgm.mPlayer).getOnCompletionListener());
        // Starting the second player by hand and idling past its 500 ms checks that it also hands
        // on.
        bgm.mp2.start();
        idle(600);
        assertNotNull(shadowOf(bgm.mp2).getOnCompletionListener());

        MediaPlayer oldSecond = bgm.mp2;
        bgm.playFromURI(activity, new Intent(Intent.ACTION_VIEW, song), 0);
        // END is the shadow's state after release, so a second playFromURI is expected to release
        // the old second player.
        assertEquals(State.END, shadowOf(oldSecond).getState());
    }
}
