/*
 * Checks the navatd Helper's external-storage calls. A file written through the private writer
 * reads back with a trailing line separator, is listed with its full path and is found by path.
 * Listing an absent folder creates that folder.
 */
package com.dratatec.navatd;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

public class ExternalFilesTest extends GameTestBase {

    @Test
    public void writtenFileIsListedAndFound() throws Exception {
        Helper helper = Helper.getInstance();
        // Only the engine calls the private writer, through JNI.
        Method write = Helper.class.getDeclaredMethod("writeToSDFile", String.class, String.class, String.class);
        write.setAccessible(true);
        // The arguments are the file name, a folder under external storage written with a leading
        // slash, and the text.
        write.invoke(helper, "slot.dat", "/navatd", "wave=3");

        File file = new File(Environment.getExternalStorageDirectory(), "navatd/slot.dat");
        // The writer ends the text with the platform line separator, so the file holds the text
        // plus one separator.
        assertEquals("wave=3" + System.lineSeparator(), new String(Files.readAllBytes(file.toPath()), UTF_8));
        assertArrayEquals(new String[] {"/navatd/slot.dat"}, helper.getFilesFromDirectories("/navatd"));
        assertTrue(helper.isFileExsist("/navatd/slot.dat"));
        assertFalse(helper.isFileExsist("/navatd/other.dat"));
    }

    @Test
    public void listingAMissingFolderCreatesItEmpty() throws Exception {
        assertEquals(0, Helper.getInstance().getFilesFromDirectories("/fresh").length);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "fresh").isDirectory());
        // A plain file already has the folder's name; listing it still gives an empty array and
        // does not throw.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "taken").createNewFile());
        assertEquals(0, Helper.getInstance().getFilesFromDirectories("/taken").length);
    }
}
