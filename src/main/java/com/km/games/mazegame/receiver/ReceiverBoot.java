package com.km.games.mazegame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * On any broadcast it receives, registers the three-day reminder alarm again through
 * AlarmReceiver.
 */
public class ReceiverBoot extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmReceiver.scheduleRepeatingAlarm(context);
		Log.v("Schedule: ", "inside ReceiverBoot");
	}
}
