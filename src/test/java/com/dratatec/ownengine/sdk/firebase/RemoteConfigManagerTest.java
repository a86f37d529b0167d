/*
 * Checks RemoteConfigManager defaults. Helper.remoteConfigGetString returns the default strings
 * for known keys and an empty string for an unknown one. On a fresh instance a default put before
 * startInitialize is not yet what getBoolean returns. After startInitialize, which finishes here
 * without success, the put value is in effect.
 */
package com.dratatec.ownengine.sdk.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratatec.navatd.GameTestBase;
import com.dratatec.navatd.Helper;

import org.junit.Test;

import java.lang.reflect.Field;

public class RemoteConfigManagerTest extends GameTestBase {

    @Test
    public void engineReadsTheDefaultsThroughHelper() {
        assertEquals("true", Helper.getInstance().remoteConfigGetString("cek_iap_cpp"));
        assertEquals("false", Helper.getInstance().remoteConfigGetString("enable_fb_ads"));
        assertEquals("", Helper.getInstance().remoteConfigGetString("no_such_key"));
    }

    @Test
    public void defaultsApplyAtStartInitializeWhichFinishes() throws Exception {
        Field instance = RemoteConfigManager.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        // Clearing the static Instance field makes getInstance build a new, unstarted manager.
        instance.set(null, null);
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        assertFalse(config.isFinish());
        config.putDefaults("cek_iap_cpp", false);
        // Still true: the value put above has not been applied yet.
        assertTrue(config.getBoolean("cek_iap_cpp"));
        config.startInitialize();
        assertTrue(config.isFinish());
        // Initialization finishes unsuccessfully, yet the put default is applied.
        assertFalse(config.isSuccess());
        assertFalse(config.getBoolean("cek_iap_cpp"));
    }
}
