/*
 * Schedules a one-shot alarm that broadcasts to NotificationReceiver, with the title, content and
 * an expandable flag as extras. Initialize must run before getInstance, which returns null until
 * then. One startServiceAlarm overload takes a local date-time string and the other a delay in
 * milliseconds from now. Both choose the most exact alarm call the API level allows, and both use
 * one request code.
 */
package com.dratatec.navatd;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.Calendar;

@Keep
public class NotificationController
{
	/**
	 * With the same receiver intent and this code, every call yields a matching PendingIntent, so
	 * FLAG_UPDATE_CURRENT swaps in the new extras and the new alarm replaces a pending one.
	 */
	public static final int REQUEST_CODE = 1234;

	private static NotificationController Instance;
	public static void Initialize(MainActivity mainActivity) { Instance = new NotificationController(mainActivity); }
	public static NotificationController getInstance() {
		return Instance;
	}
	

	private Context context;
	private MainActivity mainActivity;

	private NotificationController(MainActivity mainActivity)
	{
		context = mainActivity;
		this.mainActivity = mainActivity;
	}
	
	public void startServiceAlarm(String title,String content,String time, boolean expandable)
	{
		Log.d("NOTIFTB","NotificationController - startServiceAlarm");
		Intent intent = new Intent(context, NotificationReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putString("title_notification",title);
		bundle.putString("content_notification",content);
		bundle.putBoolean("expandable_notification", expandable);
		//1971-01-01 00:00:00
		
		Calendar calendar = Calendar.getInstance();
		// Fields not set below keep their current values, milliseconds included, so the alarm
		// fires at the given second plus the current millisecond offset.
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Expects "yyyy-MM-dd HH:mm:ss". For example "08:05:30" yields hour 8, minute 5 and second
		// 30; a missing part throws ArrayIndexOutOfBoundsException and a non-number throws
		// NumberFormatException.
		String dateAndTime[] = time.split(" ");
		String dateParts[] = dateAndTime[0].split("-");
		String timeParts[] = dateAndTime[1].split(":");
		calendar.set(Calendar.YEAR,Integer.parseInt(dateParts[0]));
		// Calendar months are zero-based
		calendar.set(Calendar.MONTH,Integer.parseInt(dateParts[1]) - 1);
		calendar.set(Calendar.DATE,Integer.parseInt(dateParts[2]));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
		calendar.set(Calendar.SECOND, Integer.parseInt(timeParts[2]));
		
		
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		// From API 23, setExactAndAllowWhileIdle also fires in Doze; API 19 to 22 need setExact
		// because set may be deferred and batched there; before 19, set is already exact.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
		{
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //newer versions of Android

			alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}
		else { //older versions

			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}
	}
	
	/**
	 * The delay is added to the wall clock, so 60000 fires about a minute later; zero or a
	 * negative value gives a past trigger, which AlarmManager fires at once.
	 */
	public void startServiceAlarm(String title,String content,long time, boolean expandable)
	{
		Log.d("NOTIFTB","NotificationController - startServiceAlarm");
		Intent intent = new Intent(context, NotificationReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putString("title_notification",title);
		bundle.putString("content_notification",content);
		bundle.putBoolean("expandable_notification", expandable);
		
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mainActivity.getApplicationContext(), REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)mainActivity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
		{
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time, pendingIntent);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //newer versions of Android

			alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time, pendingIntent);
		}
		else { //older versions

			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time, pendingIntent);
		}
	}
}
