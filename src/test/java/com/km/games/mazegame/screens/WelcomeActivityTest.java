/*
 * Launches the app through its launch intent and checks the welcome screen and the screens it
 * opens. The next level comes from the stored highest finished level, and the first start
 * schedules the reminder alarm only once. Play, help and the level grid each start an intent, and
 * the started game is built from it to check what it loads.
 */
package com.km.games.mazegame.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.games.mazegame.R;
import com.km.games.mazegame.model.MazeLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the app as the launcher does, through the package manager's launch intent. */
	private WelcomeActivity launch() throws Exception {
		// Resolving the launcher's own intent makes the test fail if the launcher entry is not
		// WelcomeActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (WelcomeActivity) Robolectric.buildActivity(type, launch).setup().get();
	}

	private Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startOpensWelcomeScreenAtNextLevel() throws Exception {
		app.getSharedPreferences("ADS", Context.MODE_PRIVATE).edit().putInt("completelevel", 4).commit();
		launch();
		// currentLevel is static and set to one past the stored level, so 4 gives 5.
		assertEquals(5, WelcomeActivity.currentLevel);
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		assertEquals(1, alarms.getScheduledAlarms().size());

		// With the alarm taken off, a second start leaves it off: the stored flag says it is set.
		alarms.getNextScheduledAlarm();
		launch();
		// peekNextScheduledAlarm leaves the list as it is, so null means this start scheduled
		// nothing.
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void playOpensGameAtNextLevel() throws Exception {
		WelcomeActivity welcome = launch();
		welcome.findViewById(R.id.buttonPlay).performClick();
		Intent intent = started(welcome);
		assertEquals(MazeGameActivity.class.getName(), intent.getComponent().getClassName());
		// Nothing is stored in this test, so play opens level 1.
		assertEquals(1, intent.getIntExtra("level", 0));
		MazeGameActivity game = Robolectric.buildActivity(MazeGameActivity.class, intent).setup().get();
		// A game started from that intent must show its background image.
		assertNotNull(((ImageView) game.findViewById(R.id.image)).getDrawable());
	}

	@Test
	public void helpOpensVideoLink() throws Exception {
		WelcomeActivity welcome = launch();
		welcome.findViewById(R.id.buttonHelp).performClick();
		Intent intent = started(welcome);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("www.youtube.com", intent.getData().getHost());
	}

	@Test
	public void backClosesWithoutExitAd() throws Exception {
		WelcomeActivity welcome = launch();
		welcome.onBackPressed();
		// AdManager never has an exit ad ready, so back closes the screen at once.
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void levelGridOpensTheLevelEachCellShows() throws Exception {
		WelcomeActivity welcome = launch();
		welcome.findViewById(R.id.buttonLevels).performClick();
		LevelScreen levels = Robolectric.buildActivity(LevelScreen.class, started(welcome)).setup().get();
		GridView grid = levels.findViewById(R.id.gridViewLevels);
		// The grid holds 24 levels, positions 0 to 23 showing the numbers 1 to 24.
		assertEquals(24, grid.getAdapter().getCount());
		for (int position = 0; position < 24; position++) {
			TextView cell = grid.getAdapter().getView(position, null, grid)
					.findViewById(R.id.textViewLevelNumber);
			assertEquals(String.valueOf(position + 1), cell.getText().toString());
		}

		// Position 4 shows 5, so clicking it must start level 5.
		grid.performItemClick(null, 4, 0);
		Intent intent = started(levels);
		assertEquals(5, intent.getIntExtra("level", 0));
		MazeGameActivity game = Robolectric.buildActivity(MazeGameActivity.class, intent).setup().get();
		// The game must load the same walls as MazeLoader gives for level 5.
		assertArrayEquals(MazeLoader.load(5).getVerticalWalls(), game.maze.getVerticalWalls());
		assertArrayEquals(MazeLoader.load(5).getHorizontalWalls(), game.maze.getHorizontalWalls());
		// Calling the continue handler directly must start the level after the one being played.
		game.onContinue(null);
		assertEquals(6, started(game).getIntExtra("level", 0));
	}
}
