/*
 * Receives the broadcast sent when the reminder notification is dismissed and cancels every
 * notification the app still shows.
 */
package com.km.games.mazegame.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receiver to capture when notifications in the notification menu are deleted
 * 
 * 
 */
public class NotificationDeleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Log.v("onReceive: ", "inside NotificationDeleteReceiver");
		mNM.cancelAll();
	}

}
