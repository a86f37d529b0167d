/*
 * Round-trips a save slot through OwnUtilities: doSave writes the text under a key to a file in
 * the app files directory, and doLoad returns it only with the same key. The file on disk does not
 * hold the plain text, and a slot never saved loads as an empty string.
 */
package com.dratatec.ownengine;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.dratatec.navatd.GameTestBase;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class SaveDataTest extends GameTestBase {

    @Test
    public void savedTextLoadsBackOnlyWithItsKey() throws Exception {
        OwnUtilities utilities = OwnUtilities.getInstance();
        utilities.doSave("slot1.sav", "gold=120;wave=7", "k3y");

        assertEquals("gold=120;wave=7", utilities.doLoad("slot1.sav", "k3y"));
        // A wrong key yields something other than the saved text instead of an exception.
        assertNotEquals("gold=120;wave=7", utilities.doLoad("slot1.sav", "other"));
        String stored = new String(Files.readAllBytes(new File(activity.getFilesDir(), "slot1.sav").toPath()), UTF_8);
        assertFalse(stored.contains("gold"));
        assertEquals("", utilities.doLoad("never.sav", "k3y"));
    }
}
