/*
 * Schedules and shows a repeating reminder notification. scheduleRepeatingAlarm registers a
 * broadcast PendingIntent aimed at this receiver with AlarmManager. When the alarm fires,
 * onReceive posts the notification; tapping it opens WelcomeActivity, and dismissing it broadcasts
 * to NotificationDeleteReceiver.
 */
package com.km.games.mazegame.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.km.games.mazegame.R;
import com.km.games.mazegame.screens.WelcomeActivity;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		showNotification(context);

	}

	/**
	 * Schedules notifications to be shown every three days, precisely at 8:30AM
	 * 
	 * @param context
	 */
	public static void scheduleRepeatingAlarm(Context context) {
		// set an alarm to show notification
		Intent alertIntent = new Intent(context, AlarmReceiver.class);
		// The same Intent and request code 0 yield a PendingIntent matching any earlier one, so
		// the cancel below removes a previous schedule before the new one is set and alarms never
		// stack.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
				alertIntent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmIntent);

		Calendar calendar = Calendar.getInstance();
		// The first trigger is tomorrow at 8:30:00.000 local time, whatever hour this runs.
		// Calendar is lenient by default, so adding one on the last day of a month rolls over into
		// the next month.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
		calendar.set(Calendar.HOUR_OF_DAY, 8);
		calendar.set(Calendar.MINUTE, 30);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// RTC_WAKEUP fires on wall-clock time even if the device is asleep, and repeats every
		// three days after the first trigger.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY * 3, // Execute every three days
				alarmIntent);
	}

	/**
	 * Shows the reminder notification.
	 * 
	 * @param context
	 */
	public void showNotification(Context context) {

		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder;

		// The PendingIntent to launch our activity if the user selects this
		// notification
		Intent launchAppIntent = new Intent(context, WelcomeActivity.class);
		// The same id, 2110, is used by notify below.
		launchAppIntent.putExtra("notifyId", 2110);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				launchAppIntent, 0);
		String name = context.getString(R.string.app_name);
		mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle(name)
				.setTicker("Maze Mania")
				.setContentIntent(contentIntent);
		// Removes the notification once the user taps it.
		mBuilder.setAutoCancel(true);
		mBuilder.setContentText("Complete Next Level of Maza Mania");

		// Fires when the user swipes the notification away rather than tapping it.
		Intent deleteIntent = new Intent(context,
				NotificationDeleteReceiver.class);
		PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context,
				0, deleteIntent, 0);
		mBuilder.setDeleteIntent(pendingDeleteIntent);

		// Send the notification.
		mNM.notify(2110, mBuilder.build());
	}

}
