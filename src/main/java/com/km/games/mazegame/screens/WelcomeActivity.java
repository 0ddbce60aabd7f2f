/*
 * Start screen. It restores the next level to play from saved progress, sets up ads and the
 * reminder alarm, and routes its buttons to the game, the level list or a help video. currentLevel
 * is static state shared with MazeGameActivity, which overwrites it when a level opens and
 * advances it on continue. The first-launch flag for the alarm lives in a separate preferences
 * file from level progress.
 */
package com.km.games.mazegame.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.AdManager;
import com.dexati.adclient.BannerAds;
import com.km.games.mazegame.R;
import com.km.games.mazegame.model.MazeLoader;
import com.km.games.mazegame.receiver.AlarmReceiver;

public class WelcomeActivity extends Activity {
	public static  int currentLevel = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_welcome);
		SharedPreferences prefs = getSharedPreferences("ADS", Activity.MODE_PRIVATE);
		 // Resumes after the highest completed level: nothing stored gives 0 and so level 1, while
		 // 7 stored gives level 8.
		 currentLevel = prefs.getInt("completelevel", 0);
		currentLevel = currentLevel+1;
		// Initialised before any banner load or ad readiness check below.
		AdManager.init(getApplication());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts pixels to density-independent units: 1920 px at density 3 is 640.
		int screenHeight = (int) (dm.heightPixels / dm.density);
		int screenWidth = (int) (dm.widthPixels / dm.density);
		
		LinearLayout layout =(LinearLayout) findViewById(R.id.adViewBottom);
		// The banner asks for half the screen height. With a height of 640 the half, 320, exceeds
		// 250 and gets the large ad; a height of 400 gives 200 and the medium ad; 264 or less
		// loads no banner.
		if(screenHeight/2 > 250){
			BannerAds.loadBanner(getApplication(), layout,"startpage_largead",screenWidth, screenHeight/2);
		}else if(screenHeight/2 > 132){
			BannerAds.loadBanner(getApplication(), layout,"startpage_mediumad",screenWidth, screenHeight/2);
		}
		
		scheduleAlarm();
		
	}

	/**
	 * Schedule a repeating notification.
	 * 
	 */
	private void scheduleAlarm() {
		// Preferences file named after the app, separate from the "ADS" file that holds level
		// progress.
		SharedPreferences preferences = getSharedPreferences(
				getString(R.string.app_name), MODE_PRIVATE);
		boolean isAlarmSet = preferences.getBoolean("isAlarmSet", false);
		// The flag limits scheduling from here to the first launch. scheduleRepeatingAlarm also
		// cancels any matching alarm before setting it again.
		if (!isAlarmSet) {
			AlarmReceiver.scheduleRepeatingAlarm(this);
			preferences.edit().putBoolean("isAlarmSet", true).commit();
		}
	}


	/**
	 * Starts at the level derived from saved progress, or at the level set by the last
	 * MazeGameActivity opened.
	 */
	public void onStartMaze(View v) {
		Intent intent = new Intent (this, MazeGameActivity.class);
		intent.putExtra("maze", MazeLoader.load(currentLevel));
		intent.putExtra("level", currentLevel);
		startActivity(intent);
	}

	public void onLevels(View v) {
		startActivity(new Intent(this, LevelScreen.class));
	}

	@Override
	public void onBackPressed() {
		
		// When an exit ad is shown, the default Back is skipped, so the activity stays open behind
		// the ad.
		if (AdManager.isExitAdReady(getApplication())){
			AdManager.showExitAd(this);
		}else{
			super.onBackPressed();	
		}
		
	}

	public void onHelp(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.youtube.com/watch?v=wSCT3TsoIgI")));
	}

}
