/*
 * Checks Helper.saveScreenshot's permission handling. With write permission granted the JPEG is
 * written at once under Shots on external storage. Without it the call requests the permission
 * with code 2101 and writes nothing. The pending file appears only when onRequestPermissionsResult
 * reports a grant for that code.
 */
package com.dratatec.ownengine;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.dratatec.navatd.GameTestBase;

import org.junit.Test;

import java.io.File;

public class ScreenshotTest extends GameTestBase {

    private static final String[] WRITE = {WRITE_EXTERNAL_STORAGE};

    /**
     * Path of a saved screenshot; the folder matches the directory argument given to
     * saveScreenshot.
     */
    private static File shot(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Shots/" + name);
    }

    @Test
    public void saveScreenshotWritesTheFileWhenAllowed() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);

        // Four zero pixels form a 2 by 2 image.
        Helper.getInstance().saveScreenshot(new int[4], 2, 2, "Shots", "now.jpg");

        assertTrue(shot("now.jpg").length() > 0);
    }

    @Test
    public void withoutPermissionItAsksAndOnlyAGrantSaves() {
        Helper.getInstance().saveScreenshot(new int[4], 2, 2, "Shots", "later.jpg");
        assertEquals(2101, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Denied with a rationale (failure popup), then without one (settings popup).
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        // Neither denial branch writes the file, whichever rationale flag is set.
        activity.onRequestPermissionsResult(2101, WRITE, new int[] {PERMISSION_DENIED});
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        activity.onRequestPermissionsResult(2101, WRITE, new int[] {PERMISSION_DENIED});
        assertFalse(shot("later.jpg").exists());

        // The permission is granted in the shadow as well as reported in the result below.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(2101, WRITE, new int[] {PERMISSION_GRANTED});
        assertTrue(shot("later.jpg").length() > 0);
    }
}
