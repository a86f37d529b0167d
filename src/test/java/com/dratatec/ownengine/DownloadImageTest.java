package com.dratatec.ownengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratatec.navatd.GameTestBase;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The native callbacks are stand-ins, so a download shows by its path: a failure prints its
 * IOException before onFailedDownloadImage; an error in either callback path is left uncaught.
 */
public class DownloadImageTest extends GameTestBase {

    /** Calls from an engine thread as the GL thread would, waits for the download, gives what it printed. */
    private String download(String url) throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // Threads started from caller inherit this group, so errors in download threads are
        // collected here instead of only being printed.
        ThreadGroup engine = new ThreadGroup("engine") {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                uncaught.add(error);
            }
        };
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // stderr is captured for the failure's stack trace and restored in finally, even if await
        // times out.
        System.setErr(new PrintStream(printed, true));
        try {
            Thread caller = new Thread(engine, () -> OwnUtilities.getInstance().downloadImageFromLink(url));
            caller.start();
            caller.join();
            // join only waits for the caller; threads it started may still run, so this waits for
            // the whole group to empty.
            await(() -> engine.activeCount() == 0);
        } finally {
            System.setErr(err);
        }
        // Any uncaught error in either callback path fails the test.
        assertEquals(Collections.emptyList(), uncaught);
        return printed.toString();
    }

    @Test
    public void imageFromALinkReachesTheSuccessCallback() throws Exception {
        File png = new File(activity.getCacheDir(), "picture.png");
        try (InputStream in = activity.getAssets().open("share.png")) {
            Files.copy(in, png.toPath());
        }

        String printed = download(png.toURI().toString());

        // A success prints no stack trace with OwnUtilities frames.
        assertFalse(printed, printed.contains("OwnUtilities"));
    }

    @Test
    public void badLinkTakesTheFailurePath() throws Exception {
        String printed = download(new File(activity.getCacheDir(), "missing.png").toURI().toString());

        // A missing file prints its FileNotFoundException, thrown from OwnUtilities.
        assertTrue(printed, printed.contains("FileNotFoundException"));
        assertTrue(printed, printed.contains("at com.dratatec.ownengine.OwnUtilities"));
    }
}
