/*
 * Turns an alarm broadcast into a posted notification, with onReceive holding a static screen wake
 * lock around createNotification. createNotification reads the title, content, layout id and
 * notification id from the extras, using defaults when they are absent. It makes sure the channel
 * exists and posts only when the layout id is "default"; any other layout id leaves collapsedView
 * null and nothing is posted.
 */
package com.dratatec.navatd;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;

@Keep
public class NotificationReceiver extends BroadcastReceiver
{
	private static PowerManager.WakeLock wakeLock;

	/**
	 * Releases a lock left from an earlier call before making a new one. ACQUIRE_CAUSES_WAKEUP
	 * turns the screen on and ON_AFTER_RELEASE keeps it lit briefly after release.
	 */
	public static void acquire(Context context)
	{
		if (wakeLock != null) wakeLock.release();

		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
				PowerManager.ON_AFTER_RELEASE, "MasaruBlockPuzzle::tag");
		wakeLock.acquire();
	}

	private void createNotification(Context context, Intent intent)
	{
		Intent i=new Intent(context.getApplicationContext(), MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The request code is the current time cut to an int, so each notification normally gets
		// its own PendingIntent instead of reusing an earlier one.
		PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), (int)System.currentTimeMillis(), i, 0);
		String CHANNEL_ID = this.createNotificationChannel(context);
		
		String title,content,idLayout;
		int channel;
		boolean expandable;
		RemoteViews collapsedView = null,expandedView = null;
		
		Bundle bundle = intent.getExtras();
		if(bundle!=null)
		{
			title = bundle.getString("title_notification","Masaru Block Puzzle");
			content = bundle.getString("content_notification","");
			// The NotificationController overloads never put the layout or channel keys, so their
			// alarms use "default" and notification id 0.
			idLayout = bundle.getString("id_layout_notification","default");
			channel = bundle.getInt("channel_notification",0);
			expandable = bundle.getBoolean("expandable_notification",false);
		}
		else
		{
			title = "Masaru Block Puzzle";
			content = "";
			idLayout = "default";
			channel = 0;
			expandable = false;
		}
		
        if(idLayout.compareTo("default")==0)
        {
	        collapsedView = new RemoteViews(context.getPackageName(), R.layout.collapse_notification_layout);
	        collapsedView.setTextViewText(R.id.title, title);
	        collapsedView.setTextViewText(R.id.text, content);
	        
	        expandedView = new RemoteViews(context.getPackageName(), R.layout.expanded_notification_layout);
	        expandedView.setTextViewText(R.id.title, title);
	        expandedView.setTextViewText(R.id.text, content);
        }
        
        if(collapsedView!=null)
		{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext(),CHANNEL_ID);
			
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			{
				mBuilder.setSmallIcon(R.drawable.ic_push_notif);
			}
			else
			{
				mBuilder.setSmallIcon(R.drawable.ic_push_notif);
			}
			

			mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
			
			mBuilder.setContentIntent(contentIntent);
			// A millisecond pattern that starts with a wait: 1000 off, 1000 on, 1000 off, 1000 on,
			// 1000 off. From API 26 the channel's vibration setting applies instead.
			mBuilder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });
			mBuilder.setAutoCancel(true);
			
			mBuilder.setContentTitle(title);
			mBuilder.setContentText(content);
			mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_push_notif));
			
			Notification notif = mBuilder.build();
	        
	        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        // The channel extra serves as the notification id, so a later notification with the
	        // same value (0 by default) replaces this one.
	        manager.notify(channel, notif);
		}
	}
	
    /**
     * From API 26 this registers "Channel_id"; registering an existing id again only refreshes its
     * name and description, so one channel serves every call. Below 26 NotificationCompat ignores
     * the returned id.
     */
    public static String createNotificationChannel(Context context)
    {
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = "Application_name";
            String description = "Application_name Alert";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("Channel_id", name, importance);
            mChannel.setDescription(description);
            mChannel.enableVibration(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            return "Channel_id";
        }
        else
            return "NOTIFICATION_CHANNEL";
    }

	/**
	 * Nulls the field after releasing so a second call does not release again, since releasing an
	 * unheld reference-counted lock throws.
	 */
	public static void release()
	{
		if (wakeLock != null) wakeLock.release();
		wakeLock = null;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("NOTIFTB","NotificationReceiver - onReceive");
		acquire(context);
		createNotification(context,intent);
		release();
	}
}
