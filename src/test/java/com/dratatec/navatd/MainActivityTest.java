package com.dratatec.navatd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.graphics.OwnGLSurfaceView;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;
import com.dratatec.ownengine.sdk.iap.IAPManager;
import com.dratatec.ownengine.sdk.playservice.PlayServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void onCreateSetsUpTheGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OwnGameController game = OwnGameController.Instance;
        assertEquals(768, game.getwCanvas());
        assertEquals(768 * activity.getHeightScreen() / activity.getWidthScreen(), game.gethCanvas());
        assertTrue(game.getWrapper().getChildAt(0) instanceof OwnGLSurfaceView);
        assertTrue(game.getWrapper().getChildAt(1) instanceof TextBox);
        assertNotNull(Helper.getInstance());
        assertNotNull(IAPManager.getInstance());
        assertTrue(AnalyticsManager.isInitialized());
        assertNotNull(PlayServiceManager.getInstance());
        assertEquals("true", RemoteConfigManager.getInstance().getString("cek_iap_cpp"));
        assertEquals("false", RemoteConfigManager.getInstance().getString("enable_fb_ads"));
    }
}
