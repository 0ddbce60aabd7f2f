/*
 * Runs MazeGameActivity under Robolectric with native graphics, so bitmaps hold real pixels.
 * open() starts the activity from an intent carrying a loaded maze and its level. It then lays out
 * the maze view at 101 px a cell, so centre() turns a cell into touch coordinates. The tests
 * change the player through the activity's own maze and read it back the same way, covering
 * drawing, d-pad keys, drags, swipes, reaching the goal, continue and back. Each call to open
 * replaces the controller, activity, view and maze fields.
 */
package com.km.games.mazegame.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.km.games.mazegame.R;
import com.km.games.mazegame.model.Maze;
import com.km.games.mazegame.model.MazeLoader;
import com.km.games.mazegame.views.MazeDrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MazeGameActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MazeGameActivity> controller;
	private MazeGameActivity game;
	private MazeDrawingView view;
	private Maze maze;

	/** Opens a level as WelcomeActivity.onStartMaze does, with cells 100 px wide and high. */
	private void open(int level) {
		Intent intent = new Intent(app, MazeGameActivity.class)
				.putExtra("maze", MazeLoader.load(level)).putExtra("level", level);
		// setup runs the activity through create, start and resume, as a launch would.
		controller = Robolectric.buildActivity(MazeGameActivity.class, intent).setup();
		game = controller.get();
		view = game.findViewById(R.id.mazeview);
		// Tests move the player on this instance, so they change the running game.
		maze = game.maze;
		// Level 1 has 4 columns and 6 rows, so the view is 404 by 606 px.
		view.layout(0, 0, 101 * maze.getWidth(), 101 * maze.getHeight());
	}

	private void assertPlayerAt(int column, int row) {
		assertEquals(column, maze.getPlayerColumn());
		assertEquals(row, maze.getPlayerRow());
	}

	private boolean key(int keyCode) {
		// The key goes straight to the view, and its result tells whether the view took the key.
		return view.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private void touch(int action, float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static float centre(int cell) {
		// The middle of a cell on the 101 px pitch: cell 5 gives 555.
		return cell * 101 + 50;
	}

	@Test
	public void openingLevelDrawsMazeAndPlayer() {
		open(1);
		Bitmap background = BitmapFactory.decodeResource(app.getResources(), R.drawable.maze_background);
		Bitmap shown = ((BitmapDrawable) ((ImageView) game.findViewById(R.id.image)).getDrawable()).getBitmap();
		// The shown bitmap keeps the background's size, so the wall pixels below are in background
		// pixels, not view pixels.
		assertEquals(background.getWidth(), shown.getWidth());
		assertEquals(background.getHeight(), shown.getHeight());
		// Level 1 on the 480 px background: cells are 119 px wide, with a wall right of the top
		// row's third cell and none right of its first.
		assertEquals(maze.getWallColor(), shown.getPixel(2 * 120 + 119, 60));
		assertTrue(maze.getWallColor() != shown.getPixel(119, 60));
		// Level 1's six rows put the start at column 0, row 5.
		assertPlayerAt(0, 5);

		Bitmap over = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(over));
		// The view paints the player's cell but leaves an empty cell fully transparent, so the
		// maze itself is seen only through the image.
		assertTrue(over.getPixel((int) centre(0), (int) centre(5)) != 0);
		assertEquals(0, over.getPixel((int) centre(2), (int) centre(2)));
	}

	@Test
	public void dpadMovesOnlyWhereNoWallStands() {
		// Level 1 starts bottom left, with a wall above and the way open to the right.
		open(1);
		// Keys are taken even when no move happens: left and down leave the grid here.
		assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT));
		assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
		assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
		assertPlayerAt(0, 5);
		assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT));
		assertPlayerAt(1, 5);
		assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
		assertPlayerAt(1, 4);
		// A rotated screen goes on with the same maze, where the player stands.
		controller.recreate();
		maze = controller.get().maze;
		assertPlayerAt(1, 4);
	}

	@Test
	public void dragFromPlayerMovesIntoNeighbouringCell() {
		open(1);
		touch(MotionEvent.ACTION_DOWN, centre(0), centre(5));
		// A drag two cells away from the player moves nothing; only the next cell is taken.
		touch(MotionEvent.ACTION_MOVE, centre(2), centre(5));
		assertPlayerAt(0, 5);
		touch(MotionEvent.ACTION_MOVE, centre(1), centre(5));
		assertPlayerAt(1, 5);
		// Lifting the finger on the cell reached adds no further move.
		touch(MotionEvent.ACTION_UP, centre(1), centre(5));
		assertPlayerAt(1, 5);
	}

	@Test
	public void swipeSlidesAlongCorridor() {
		// Level 1: right of the start, the cell has an opening above, so the slide stops there.
		open(1);
		touch(MotionEvent.ACTION_DOWN, centre(2), centre(2));
		// The swipe starts far from the player and is shorter than a cell, yet it moves the
		// player, so only its direction counts.
		touch(MotionEvent.ACTION_UP, centre(2) + 95, centre(2));
		assertPlayerAt(1, 5);

		// Level 5: the top row is open from its second cell to the goal.
		open(5);
		// Level 5 has 5 columns, so the goal is column 4 of the top row.
		maze.setPlayerPosition(1, 0);
		touch(MotionEvent.ACTION_DOWN, centre(1), centre(4));
		touch(MotionEvent.ACTION_UP, centre(1) + 95, centre(4));
		assertPlayerAt(4, 0);
		assertEquals(View.VISIBLE, game.findViewById(R.id.btncontinue).getVisibility());
	}

	@Test
	public void reachingGoalShowsContinueAndKeepsHighestLevel() {
		SharedPreferences prefs = app.getSharedPreferences("ADS", Context.MODE_PRIVATE);
		// The "completelevel" entry holds the highest level finished; it starts at 3 here.
		prefs.edit().putInt("completelevel", 3).commit();
		// In levels 2 and 5 the goal, top right, is open to the cell below it.
		open(2);
		// Continue stays hidden until the goal is reached.
		assertEquals(View.GONE, game.findViewById(R.id.btncontinue).getVisibility());
		maze.setPlayerPosition(3, 1);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(View.VISIBLE, game.findViewById(R.id.btncontinue).getVisibility());
		// Finishing level 2 leaves the stored 3, because a lower level never replaces it.
		assertEquals(3, prefs.getInt("completelevel", 0));

		open(5);
		maze.setPlayerPosition(4, 1);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(5, prefs.getInt("completelevel", 0));
	}

	@Test
	public void continueAfterLastLevelOpensFirst() {
		open(25);
		game.findViewById(R.id.btncontinue).performClick();
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(MazeGameActivity.class.getName(), next.getComponent().getClassName());
		// After the last level continue starts level 1 and closes the current game.
		assertEquals(1, next.getIntExtra("level", 0));
		assertTrue(game.isFinishing());
	}

	@Test
	public void backLeavesGame() {
		open(1);
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}
}
