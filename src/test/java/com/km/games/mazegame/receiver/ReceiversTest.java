/*
 * Checks the reminder receivers under Robolectric, reading alarms and notifications back from the
 * shadowed system services. scheduleRepeatingAlarm must set one repeating wake-up alarm aimed at
 * AlarmReceiver, and AlarmReceiver must post notification 2110. That notification opens
 * WelcomeActivity and, when dismissed, reaches NotificationDeleteReceiver, which clears it. A boot
 * broadcast must schedule the alarm again.
 */
package com.km.games.mazegame.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.km.games.mazegame.R;
import com.km.games.mazegame.screens.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
	private final ShadowNotificationManager notifications =
			shadowOf(app.getSystemService(NotificationManager.class));

	/**
	 * Gives the class a PendingIntent's saved intent is aimed at, so a test can check where a tap,
	 * an alarm or a dismissal goes.
	 */
	private String target(PendingIntent pending) {
		return shadowOf(pending).getSavedIntent().getComponent().getClassName();
	}

	private Notification postReminder() {
		// Calls onReceive directly, as the alarm firing would, so no time has to pass.
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		return notifications.getNotification(2110);
	}

	@Test
	public void alarmRepeatsEveryThreeDaysFromTomorrowMorning() {
		AlarmReceiver.scheduleRepeatingAlarm(app);
		// A second call must replace the first alarm rather than add one, since only one may be
		// scheduled afterwards.
		AlarmReceiver.scheduleRepeatingAlarm(app);
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The expected first trigger is 8:30:00.000 local time on the day after now.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 8);
		tomorrow.set(Calendar.MINUTE, 30);
		tomorrow.set(Calendar.SECOND, 0);
		tomorrow.set(Calendar.MILLISECOND, 0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(tomorrow.getTimeInMillis(), alarm.getTriggerAtMs());
		assertEquals(3 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(AlarmReceiver.class.getName(), target(alarm.operation));
	}

	@Test
	public void alarmPostsReminder() {
		Notification notification = postReminder();
		assertEquals(app.getString(R.string.app_name),
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).length() > 0);
		// The auto-cancel flag makes a tap on the reminder clear it.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(WelcomeActivity.class.getName(), target(notification.contentIntent));
		// The notification id travels to WelcomeActivity as the notifyId extra.
		assertEquals(2110, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("notifyId", 0));
		assertEquals(NotificationDeleteReceiver.class.getName(), target(notification.deleteIntent));
	}

	@Test
	public void dismissingReminderCancelsNotifications() throws Exception {
		// Sending the delete intent only queues the broadcast, so the main looper must run before
		// the count is checked.
		postReminder().deleteIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notifications.size());
	}

	@Test
	public void bootSchedulesReminderAgain() {
		// The broadcast goes through the application, so it reaches whichever receiver is
		// registered for boot, not one built by hand.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AlarmReceiver.class.getName(), target(alarms.getNextScheduledAlarm().operation));
	}
}
