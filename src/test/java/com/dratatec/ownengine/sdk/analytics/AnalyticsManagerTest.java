/*
 * Checks what AnalyticsManager logs to the FirebaseAnalytics and AppEventsLogger tags, read back
 * from Robolectric's ShadowLog. For Firebase, spaces, colons and hyphens in names and values
 * become underscores, while AppEventsLogger gets the event name unchanged. setScreen logs nothing
 * for the first screen; each later call logs the previous screen's name and its seconds on screen.
 */
package com.dratatec.ownengine.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratatec.navatd.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class AnalyticsManagerTest extends GameTestBase {

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void sendEventSanitisesNamesAndValuesForFirebase() {
        ShadowLog.clear();
        // Boss 1: fire-wave becomes Boss_1__fire_wave, since the colon and the space after it each
        // turn into one underscore.
        AnalyticsManager.getInstance().sendEvent("Boss 1: fire-wave", "Gold 5:x-y");
        AnalyticsManager.getInstance().sendEvent("Shop-buy", new String[]{"item"}, new String[]{"Gem pack: 5-x"});
        List<String> firebase = logs("FirebaseAnalytics");
        assertTrue(firebase.get(0).startsWith("event Boss_1__fire_wave "));
        assertTrue(firebase.get(0).contains("event=Boss_1__fire_wave"));
        assertTrue(firebase.get(0).contains("value=Gold_5_x_y"));
        assertEquals("event Shop_buy Bundle[{item=Gem_pack__5_x}]", firebase.get(1));
        assertTrue(logs("AppEventsLogger").get(0).startsWith("event Boss 1: fire-wave "));
    }

    @Test
    public void setScreenTimesThePreviousScreen() throws Exception {
        ShadowLog.clear();
        long start = System.currentTimeMillis();
        AnalyticsManager.getInstance().setScreen("Menu");
        assertTrue(logs("AppEventsLogger").isEmpty());
        // The 300 ms sleep is the lower bound for the logged time; the upper bound is the time
        // measured around both calls plus 0.001 s.
        Thread.sleep(300);
        AnalyticsManager.getInstance().setScreen("Shop");
        double spent = (System.currentTimeMillis() - start) / 1000.0;
        // The message splits on spaces into a leading word, the screen name and its seconds.
        String[] timing = logs("AppEventsLogger").get(0).split(" ");
        assertEquals("Menu", timing[1]);
        double seconds = Double.parseDouble(timing[2]);
        assertTrue(seconds >= 0.3 && seconds <= spent + 0.001);
        // Firebase logs the new screen with null as its second value.
        assertTrue(logs("FirebaseAnalytics").contains("screen Shop null"));
    }
}
