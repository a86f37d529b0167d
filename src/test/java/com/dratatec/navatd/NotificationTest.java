/*
 * Checks NotificationController's alarms. The date-string form schedules at that local time, and
 * when its intent reaches NotificationReceiver it posts the title and text. The delay form
 * schedules that many milliseconds from now, and resuming the activity cancels a pending alarm.
 */
package com.dratatec.navatd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

public class NotificationTest extends GameTestBase {

    @Test
    public void alarmAtTheGivenTimePostsTheNotification() {
        // The date string is read in the default time zone, as the Calendar below shows.
        NotificationController.getInstance().startServiceAlarm("Nava", "Come back", "2031-02-03 04:05:06", false);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.set(2031, Calendar.FEBRUARY, 3, 4, 5, 6);
        // Compared in whole seconds, because Calendar.set leaves the current milliseconds in
        // place.
        assertEquals(at.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);

        // The receiver is called by hand with the intent saved in the pending intent, as the alarm
        // would deliver it.
        new NotificationReceiver().onReceive(activity.getApplicationContext(), shadowOf(alarm.operation).getSavedIntent());
        Notification posted = shadowOf(activity.getApplicationContext().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Nava", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void delayFormSetsTheAlarmThatLongFromNow() {
        long before = System.currentTimeMillis();
        NotificationController.getInstance().startServiceAlarm("Nava", "Come back", 3600000L, true);
        long after = System.currentTimeMillis();
        long at = shadowOf(activity.getApplicationContext().getSystemService(AlarmManager.class)).peekNextScheduledAlarm().triggerAtTime;
        // The schedule time is taken between the two clock reads, so it must fall inside that
        // window moved one hour on.
        assertTrue(at >= before + 3600000L && at <= after + 3600000L);
    }

    @Test
    public void resumeCancelsThePendingNotification() {
        NotificationController.getInstance().startServiceAlarm("Nava", "Come back", "2031-02-03 04:05:06", false);
        // Pause then resume leaves no scheduled alarm, which shows that resume cancels the pending
        // one.
        controller.pause().resume();
        assertTrue(shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }
}
