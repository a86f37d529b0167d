package com.dratatec.navatd;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dratatec.ownconnectsdk.AccountServer;
import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;
import com.dratatec.ownengine.sdk.iap.IAPManager;
import com.dratatec.ownengine.sdk.playservice.PlayServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (not a test): runs the app under Robolectric the way a phone would, against the account
 * server stand-in, and prints what was set up. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AccountServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        OwnGameController game = OwnGameController.Instance;
        System.out.println("Application: " + activity.getApplication().getClass().getSimpleName());
        System.out.println("Screen " + activity.getWidthScreen() + " x " + activity.getHeightScreen()
                + ", canvas " + game.getwCanvas() + " x " + game.gethCanvas());
        ViewGroup wrapper = game.getWrapper();
        for (int i = 0; i < wrapper.getChildCount(); i++)
            System.out.println("Wrapper view " + i + ": " + wrapper.getChildAt(i).getClass().getName());
        System.out.println("Managers: Helper " + (Helper.getInstance() != null)
                + ", IAPManager " + (IAPManager.getInstance() != null)
                + ", AnalyticsManager " + AnalyticsManager.isInitialized()
                + ", PlayServiceManager " + (PlayServiceManager.getInstance() != null)
                + ", RemoteConfigManager finished " + RemoteConfigManager.getInstance().isFinish()
                + ", AppOpenManager " + (AppOpenManager.getInstance() != null));
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 960, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 540, 960, 0));
        System.out.println("Touched at 540, 960");
        controller.pause().resume();
        System.out.println("Paused and resumed");
        activity.onBackPressed();
        System.out.println("Back handed to the engine; Connect.host is " + com.dratatec.ownconnectsdk.Connect.host);
        AccountServer.stop();
    }
}
