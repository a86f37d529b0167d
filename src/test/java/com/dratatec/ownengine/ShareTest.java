/*
 * Checks the sharing calls on Helper and OwnUtilities by reading the activities they start for a
 * result. Image shares open a chooser with request code 2101 whose EXTRA_INTENT is an ACTION_SEND
 * carrying a FileProvider content URI. Plain text is sent with code 2102. shareScreen without
 * permission asks with 2100 and shares only after the grant. FileProvider's static root cache is
 * cleared before each test because every test has a different external storage folder.
 */
package com.dratatec.ownengine;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.dratatec.navatd.GameTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

public class ShareTest extends GameTestBase {

    private static final String[] WRITE = {WRITE_EXTERNAL_STORAGE};

    /** FileProvider keeps the first test's external folder as its root; each test has its own. */
    @Before
    public void forgetProviderRoots() throws Exception {
        // sCache is FileProvider's private static map from authority to path strategy, reached by
        // reflection.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private Intent started(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Fails the test when the next started activity used a different request code.
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** The send intent inside the chooser that shareIt starts. */
    private Intent shared() {
        return started(2101).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareCustomImageSendsTheAssetThroughTheFileProvider() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);

        // The share.png asset is written as GBC_FOTO/shareFoto.jpg on external storage and shared
        // through the app's provider authority.
        Helper.getInstance().shareCustomImage("share.png", "Play with me");

        Intent send = shared();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dratatec.navatd.provider", image.getAuthority());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "GBC_FOTO/shareFoto.jpg").length() > 0);
    }

    @Test
    public void shareScreenTurnsRowsOverAsksWith2100AndSharesOnGrant() throws Exception {
        int width = activity.getWidthScreen();
        int height = activity.getHeightScreen();
        // Only the first row of pixels is red; the rest stay zero.
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0, width, Color.RED);

        Helper.getInstance().shareScreen(pixels, "My base");

        // Without write permission the call requests it with code 2100.
        assertEquals(2100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(2100, shadowOf(activity).getNextStartedActivityForResult().requestCode); // the prompt, no share
        // Only the kept bitmap shows the rows (the shadow's JPEG holds no pixels).
        Field kept = Helper.class.getDeclaredField("tempBitmap");
        kept.setAccessible(true);
        Bitmap bitmap = (Bitmap) kept.get(Helper.getInstance());
        // The first input row lands on the bottom row of the kept bitmap while the top row stays
        // zero, so rows are flipped top to bottom.
        assertEquals(Color.RED, bitmap.getPixel(0, height - 1));
        assertEquals(0, bitmap.getPixel(0, 0));

        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // After the grant the kept bitmap is shared with the text given earlier.
        activity.onRequestPermissionsResult(2100, WRITE, new int[] {PERMISSION_GRANTED});
        assertEquals("My base", shared().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareScreenV2SendsTheImage() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);

        // Six zero pixels form a 3 by 2 image, with the permission already granted.
        Helper.getInstance().shareScreenV2(new int[6], "Wave 9", 3, 2);

        Intent send = shared();
        assertEquals("Wave 9", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareTextSendsPlainText() {
        OwnUtilities.getInstance().shareText("Join me");

        // Plain text needs no permission and is started directly with code 2102, not inside a
        // chooser.
        Intent send = started(2102);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
