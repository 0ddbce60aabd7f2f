package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the ad service's client, which is not part of this project and is not rebuilt: it
 * holds only the members the app calls, and no ad is ever ready, so nothing is ever shown.
 */
public class AdManager {

	public static void init(Application application) {
	}

	public static boolean isInterstitialReady(Application application) {
		return false;
	}

	public static void showInterstitial() {
	}

	public static boolean isExitAdReady(Application application) {
		return false;
	}

	public static void showExitAd(Activity activity) {
	}
}
