/*
 * Checks the state that MainActivity's onCreate leaves: the screen and canvas sizes, the wrapper's
 * two children in order, and the Helper, IAP, analytics, Play services and remote-config
 * singletons, with three config values.
 */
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

public class MainActivityTest extends GameTestBase {

    @Test
    public void onCreateSetsUpTheGame() {
        OwnGameController game = OwnGameController.Instance;
        assertEquals(1080, activity.getWidthScreen());
        assertEquals(768, game.getwCanvas());
        // The canvas is 768 wide, and its height is scaled by the same 768/1080 in integer math; a
        // 1920-high screen, for example, gives 1365.
        assertEquals(768 * activity.getHeightScreen() / 1080, game.gethCanvas());
        assertTrue(game.getWrapper().getChildAt(0) instanceof OwnGLSurfaceView);
        // The text box is the second child, which is where TextBoxTest looks for it.
        assertTrue(game.getWrapper().getChildAt(1) instanceof TextBox);
        assertNotNull(Helper.getInstance());
        assertNotNull(IAPManager.getInstance());
        assertTrue(AnalyticsManager.isInitialized());
        assertNotNull(PlayServiceManager.getInstance());
        // Remote-config values come back as strings, so the booleans are compared as text.
        assertEquals("true", RemoteConfigManager.getInstance().getString("cek_iap_cpp"));
        assertEquals("false", RemoteConfigManager.getInstance().getString("enable_fb_ads"));
        assertEquals("false", RemoteConfigManager.getInstance().getString("is_bahasa_indo"));
    }
}
