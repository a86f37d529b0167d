/*
 * Checks two SDKMethods behaviours. checkErrorCode maps a server prefix followed by codes 1 and 8
 * to the same e1sd8 message and returns an empty string for 9. Both purchase-report methods end in
 * the isSendIAPFailed callback, and isSendIAPSuccess is never recorded here.
 */
package com.dratatec.ownconnectsdk;

import static com.dratatec.navatd.GameTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SDKMethodsTest extends AccountTestBase {

    @Test
    public void serverErrorCodesOneToEightShareOneMessage() {
        SDKMethods sdk = SDKMethods.getInstance();
        String server = SDKMethods.deobfuscate(new int[]{1436016070}, new int[]{18});
        String message = SDKMethods.context.getString(R.string.e1sd8);
        assertEquals(message, sdk.checkErrorCode(server + 1));
        assertEquals(message, sdk.checkErrorCode(server + 8));
        assertEquals("", sdk.checkErrorCode(server + 9));
    }

    @Test
    public void purchaseCheckIsAlwaysRefused() throws Exception {
        // Initialize with a plain Activity gives the SDK the context it needs before the purchase
        // calls.
        SDKMethods.Initialize(Robolectric.buildActivity(Activity.class).setup().get());
        listen(null);
        SDKMethods.getInstance().sendIAP("uuid-1", "token-1", "player-1", "gems_100", "IDR", 1, "GPA.1", "{}");
        await(() -> calls.containsKey("isSendIAPFailed"));
        // The first failure entry is removed so the second await waits for sendIAPWithoutLoading's
        // own answer.
        calls.remove("isSendIAPFailed");
        SDKMethods.getInstance().sendIAPWithoutLoading("uuid-1", "token-1", "player-1", "gems_100", "IDR", 1, "GPA.1", "{}");
        await(() -> calls.containsKey("isSendIAPFailed"));
        assertFalse(calls.containsKey("isSendIAPSuccess"));
    }
}
