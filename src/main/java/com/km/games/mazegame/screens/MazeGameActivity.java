/*
 * Runs one maze level. It takes the Maze from a retained instance, else the launching Intent, else
 * MazeLoader. It paints the static maze over the level background into an ImageView and hands the
 * same Maze to MazeDrawingView. levelCompleted shows the continue button and saves the highest
 * completed level in the "ADS" preferences read by WelcomeActivity. onContinue advances the shared
 * level and replaces this activity with one for the next level. Interstitial ads are shown on
 * create, on completion and on back whenever one is ready.
 */
package com.km.games.mazegame.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dexati.adclient.AdManager;
import com.km.games.mazegame.R;
import com.km.games.mazegame.model.Maze;
import com.km.games.mazegame.model.MazeLoader;
import com.km.games.mazegame.views.MazeDrawingView;
import com.km.games.mazegame.views.MazeRenderer;

public class MazeGameActivity extends Activity
{
	/**
	 * Level opened by this activity, taken from the "level" extra and defaulting to 1.
	 */
	public static int	currentLevel	= 0;
	ImageView continueButton;
	Maze maze;
	private MazeDrawingView mazeView;
	private	ImageView imageView;
	/**
	 * Decoded resource bitmaps are immutable, so the background is copied as a mutable ARGB_8888
	 * bitmap before a Canvas draws on it. The renderer is sized in the bitmap's own pixels, so the
	 * maze covers the whole image whatever size the view later shows it at.
	 */
	private void drawMaze()
	{
		// getBackgroundId holds the drawable resource id of this level's background image.
		Bitmap bgImg = BitmapFactory.decodeResource(this.getResources(), maze.getBackgroundId());
		

		// create a mutable bitmap
		Bitmap bmp = bgImg.copy(Bitmap.Config.ARGB_8888, true);

		// get a canvas to paint over the bitmap
		MazeRenderer mazeRenderer = new MazeRenderer(this);
		mazeRenderer.setMaze(maze);
		mazeRenderer.setSize(bgImg.getWidth(), bgImg.getHeight());
		Canvas canvas = new Canvas(bmp);
		mazeRenderer.draw(canvas);
		// set the bitmap from canvas to image view
		imageView.setImageBitmap(bmp);
	}

	public void levelCompleted() {
		Log.v("KM", "levelCompleted:"+ WelcomeActivity.currentLevel);
		continueButton.setVisibility(View.VISIBLE);
	
		// Saved progress only ever rises: with 5 stored, replaying level 3 keeps 5, while
		// finishing level 6 stores 6.
		SharedPreferences prefs = getSharedPreferences("ADS", Activity.MODE_PRIVATE);
		int completedLevel = prefs.getInt("completelevel", 0);
		if( completedLevel < WelcomeActivity.currentLevel){
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("completelevel", WelcomeActivity.currentLevel);
			// commit writes synchronously, so the value is on disk before any ad or next screen
			// appears.
			edit.commit();
		}
		if (AdManager.isInterstitialReady(getApplication())){
			AdManager.showInterstitial();
		}
	}

	@Override
	public void onBackPressed() {
		if (AdManager.isInterstitialReady(getApplication())){
			AdManager.showInterstitial();
		}
		super.onBackPressed();
	}
	public void onContinue(View view){
		WelcomeActivity.currentLevel = WelcomeActivity.currentLevel + 1;

		// Wraps after the last level: finishing 25 gives 26, which is reset to 1.
		if(WelcomeActivity.currentLevel > 25){
		WelcomeActivity.currentLevel = 1;	
		}
		Log.v("KM", "Next Level:"+ WelcomeActivity.currentLevel);

		Intent intent = new Intent (this, MazeGameActivity.class);
		intent.putExtra("maze", MazeLoader.load(WelcomeActivity.currentLevel));
		intent.putExtra("level", WelcomeActivity.currentLevel);
		startActivity(intent);
		// Finishing replaces this level with the next, so Back does not return to the completed
		// maze.
		finish();
	}
	@Override
	public Object onRetainNonConfigurationInstance() {
		return maze;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		currentLevel = intent.getIntExtra("level", 1);
		// levelCompleted and onContinue go on from the shared level, so it follows the level
		// opened here, from whichever screen.
		WelcomeActivity.currentLevel = currentLevel;
		// Order matters: a retained maze wins over the Intent extra so progress survives rotation,
		// and MazeLoader is the last resort.
		this.maze = (Maze) this.getLastNonConfigurationInstance();
		if (this.maze == null)
			this.maze = (Maze) bundle.get("maze");
		if (this.maze == null)
			maze = MazeLoader.load(MazeGameActivity.currentLevel);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.game_layout);
		 continueButton = (ImageView)findViewById(R.id.btncontinue);
		if (AdManager.isInterstitialReady(getApplication())){
			AdManager.showInterstitial();
		}
		this.imageView = (ImageView)findViewById(R.id.image);
		this.mazeView = (MazeDrawingView)findViewById(R.id.mazeview);
		// Needs imageView assigned first, since drawMaze writes into it.
		drawMaze();
		this.mazeView.setMaze(maze);
		
	}

}
