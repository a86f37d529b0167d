package com.dratatec.navatd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as the launcher does. The app's singletons outlive a test in Robolectric's
 * sandbox, so navatd Helper is cleared first and MainActivity runs its one-time set-up again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startGame() throws Exception {
        Field instance = Helper.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        // Static field, so the object argument is null.
        instance.set(null, null);
        // setup runs create, start, post-create, resume and visible, as a launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper until the condition holds, for work done on other threads; fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline, since idling the looper does not advance real time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Gives other threads time to post their work before the next idle.
            Thread.sleep(20);
        }
    }
}
