package com.dexati.adclient;

import android.app.Application;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's banner loader, which is not part of this project and is not
 * rebuilt: no banner is ever loaded, so the given layout stays empty.
 */
public class BannerAds {

	public static void loadBanner(Application application, LinearLayout layout, String placement,
			int width, int height) {
	}
}
