/*
 * Drives the started MainActivity through touches, pause and resume, the back key, a second launch
 * and sendResult. It checks what reaches the engine's touch callback, the music player, the
 * controller's paused time, the Helper singleton and the activity's result.
 */
package com.dratatec.navatd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sound.OwnBGMPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

public class LifecycleTest extends GameTestBase {

    @Test
    public void touchOnTheScreenReachesTheEngineInCanvasUnits() {
        // Id, x and y from the latest onTouchBegin call.
        int[] seen = new int[3];
        // The engine's part: records what the native onTouchBegin would get.
        MainGame game = new MainGame(activity, 768, 1365) {
            @Override
            public void onTouchBegin(int id, int x, int y) {
                seen[0] = id;
                seen[1] = x;
                seen[2] = y;
            }
        };
        // The view is 1080 by 1920 while the canvas is 768 by 1365, so screen points are scaled to
        // the canvas. x 540 becomes 384, and y 960 becomes 682.5, which is cut to 682.
        game.getmGLSurfaceView().layout(0, 0, 1080, 1920);
        long now = SystemClock.uptimeMillis();
        // The event goes to the decor view, because the controller takes touches from there; a
        // lone pointer reports id 0.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 960, 0));
        assertArrayEquals(new int[]{0, 384, 682}, seen);

        // A second finger reports its own id and place.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] places = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        places[0].x = 540;
        places[0].y = 960;
        places[1].x = 270;
        places[1].y = 480;
        // The action packs pointer index 1 into the index bits, so the new finger is the second
        // pointer, id 1. At 270,480 it is half the first finger's place, which gives 192 and 341.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0));
        assertArrayEquals(new int[]{1, 192, 341}, seen);
    }

    @Test
    public void pauseAndResumeReachMusicAndGame() throws Exception {
        OwnBGMPlayer music = OwnBGMPlayer.getInstance();
        // The player is expected to open the track from the files folder, so the shadow's media
        // info, with a 60 s length, is registered at that path.
        int track = music.addMusic("lifecycle_bgm.ogg");
        String path = activity.getFilesDir().getAbsolutePath() + "/lifecycle_bgm.ogg";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        music.changeMusic(track);
        assertFalse(music.isFinish(track));

        // Moving the clock 5 s first gives the expected paused time a value that differs from the
        // start time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        controller.pause();
        // isFinish is true after pause and false again after resume, which shows that both calls
        // reach the music.
        assertTrue(music.isFinish(track));
        // pausedTime is private and is read by reflection.
        Field pausedTime = OwnGameController.class.getDeclaredField("pausedTime");
        pausedTime.setAccessible(true);
        assertEquals(SystemClock.elapsedRealtime(), pausedTime.getLong(OwnGameController.Instance));

        controller.resume();
        assertFalse(music.isFinish(track));
    }

    @Test
    public void backIsHandedToTheEngine() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back is handed to the engine rather than the default handling, which would finish the
        // activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void secondLauncherInstanceOnARunningTaskFinishes() throws Exception {
        // The singleton is cleared again, so it would be set anew if the second activity went on
        // with set-up; staying null shows that it stopped first.
        Field instance = Helper.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(activity, MainActivity.class);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, launcher);
        // A launcher intent on an activity that is not the task root is the case in which
        // MainActivity finishes at once.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        assertNull(Helper.getInstance());
    }

    @Test
    public void sendResultHandsTheDataBackAndExits() {
        activity.sendResult("{\"score\":5}");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("{\"score\":5}", shadowOf(activity).getResultIntent().getStringExtra("FTTB_NEW_DATA"));
        assertTrue(activity.isFinishing());
        // The shadow records that the activity killed its own process after finishing.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
