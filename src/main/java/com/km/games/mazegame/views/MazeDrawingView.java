/*
 * Draws the player's trail and a marker on the player's current cell, and turns D-pad keys, drags
 * across neighbouring cells and release swipes into moves on a Maze. setMaze must run before the
 * view is sized or drawn, because it copies the grid size and colours and builds the paints that
 * onSizeChanged and onDraw use. onSizeChanged works out the pixel size of a cell, and onTouchEvent
 * and onDraw use that step to convert between pixels and cells. Each successful move invalidates
 * the view, and once the maze reports finished the context, cast to MazeGameActivity, gets
 * levelCompleted.
 */
package com.km.games.mazegame.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.km.games.mazegame.R;
import com.km.games.mazegame.model.Maze;
import com.km.games.mazegame.screens.MazeGameActivity;

/**
 * <p>View that draws the player's path through the maze. It also
 * contains logic for allowing the user to move through the maze using touch
 * or D-pad input.</p>
 *
 * <p>Move directions passed to the maze: 0 = up, 1 = down, 2 = right, 3 = left.</p>
 */
public class MazeDrawingView extends View {

	boolean[][] southWalls;
	boolean[][] eastWalls;

	/**
	 * stepX is cellWidth plus one wall pixel, so the cell under a pixel is floor(pixel / stepX).
	 */
	float cellWidth, cellHeight;
	float stepX, stepY;

	private int wallThickness;
	private int rows, columns;
	private Maze maze;
	/**
	 * Pixels of swipe distance used up by each one-cell step in slide.
	 */
	private int stepSize = 30;

	/**
	 * Swipe distance in pixels that slide has not yet used, positive to the right and down;
	 * ACTION_DOWN resets it to zero.
	 */
	private double offsetX, offsetY;
	private float downX, downY;

	private int backgroundId;
	private int wallColor;
	private int pathColor;
	private int endColor;

	private int size;
	private int height;

	/**
	 * True from ACTION_DOWN to ACTION_UP; slide keeps looping only while it stays true.
	 */
	boolean touching = false;
	/**
	 * The first onDraw starts a new Path at the player's centre, and later draws extend it.
	 */
	boolean pathStart = true;
	private boolean moved = false;
	/**
	 * Set when the press starts on the player's own cell; a release after such a press does not
	 * slide.
	 */
	private boolean pressedOnPlayer;

	private Context context;

	private Paint wallPaint;
	private Paint backgroundPaint;
	private Paint endPaint;
	private Paint goalPaint;
	private Paint startPaint;

	private Bitmap startBitmap;

	private Paint pathPaint;
	private Path path;

	public MazeDrawingView(Context context){
		super(context);
		this.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public MazeDrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Needs maze and the colours that setMaze copies first. One emboss filter is shared by the
	 * wall, end and path paints.
	 */
	private void initPaints() {
		pathPaint = new Paint();
		pathPaint.setColor(pathColor);
		pathPaint.setStrokeWidth(8f);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);

		wallPaint = new Paint();
		EmbossMaskFilter filter = new EmbossMaskFilter(new float[]{2,2,8}, 5, 5, 8);
		wallPaint.setMaskFilter(filter);
		wallPaint.setColor(wallColor);
		wallPaint.setStrokeWidth(10f);
		wallPaint.setStyle(Paint.Style.STROKE);
		wallPaint.setStrokeCap(Paint.Cap.ROUND);

		endPaint = new Paint();
		endPaint.setColor(endColor);
		endPaint.setMaskFilter(filter);
		pathPaint.setMaskFilter(filter);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundId);

		startPaint = new Paint();
		startPaint.setColor(maze.getStartColor());
		startPaint.setStyle(Paint.Style.FILL);

		goalPaint = new Paint();
		goalPaint.setColor(maze.getGoalColor());
		goalPaint.setStyle(Paint.Style.FILL);

		startBitmap = BitmapFactory.decodeResource(getResources(),
			R.drawable.indicator_start);

	}

	/*
	 * Slides the player along the swipe direction, stopping at openings in the
	 * side walls, when a move fails or when the level is finished.
	 */
	private void slide(int endX, int startX, int endY, int startY) {
		// Runs while either offset still holds a full step, moving along the larger one. With
		// offsetX 95, offsetY 20 and stepSize 30, it moves right and offsetX goes 95, 65, 35, 5,
		// so at most three steps happen. A failed move or a cell with a side opening stops it
		// earlier.
		while(Math.abs(offsetX) >= stepSize || Math.abs(offsetY) >= stepSize) {
			if(Math.abs(offsetX) > Math.abs(offsetY)) {
				if(offsetX > 0) {
					moved = maze.tryMove(2);
					if(moved) {
						invalidate();
						if(maze.isFinished()){
							((MazeGameActivity)context).levelCompleted();
							touching = false;
							moved = false;
							break;
						}
					}
					// A false horizontal wall is an opening below the cell, and one at row-1 is an
					// opening above, so a sideways slide stops at a junction. The row-1 test is
					// skipped in row 0 to keep the index in range.
					if (maze.getPlayerRow() <= maze.getHorizontalWalls().length - 1 && maze.getHorizontalWalls()[maze.getPlayerRow()][maze.getPlayerColumn()] == false){
						moved = false;
						break;
					} else {
						if (maze.getPlayerRow() != 0)
							if (maze.getHorizontalWalls()[maze.getPlayerRow()-1][maze.getPlayerColumn()] == false){
								moved = false;
								break;
							}
					}
					// Uses up one step; clamping at zero stops an overshoot from turning the
					// offset to the other sign.
					offsetX -= stepSize;
					if(offsetX <= 0)
						offsetX = 0;
				}else {
					// Leftward offsets are negative, so a step is used up by adding stepSize.
					offsetX += stepSize;
					moved = maze.tryMove(3);
					if(moved) {
						invalidate();
						if(maze.isFinished()){
							((MazeGameActivity)context).levelCompleted();
							touching = false;
							moved = false;
							break;
						}
					}
					if (maze.getPlayerRow() <= maze.getHorizontalWalls().length - 1 && maze.getHorizontalWalls()[maze.getPlayerRow()][maze.getPlayerColumn()] == false) {
						moved = false;
						break;
					} else {
						if (maze.getPlayerRow() != 0)
							if (maze.getHorizontalWalls()[maze.getPlayerRow()-1][maze.getPlayerColumn()] == false) {
								moved = false;
								break;
							}
					}
					if(offsetX >= 0)
						offsetX = 0;
				}
				// Drops the smaller axis, so the loop keeps to the horizontal direction.
				offsetY = 0;
			}else {
				if(offsetY > 0) {
					moved = maze.tryMove(1);
					if(moved) {
						invalidate();
						if(maze.isFinished()){
							((MazeGameActivity)context).levelCompleted();
							touching = false;
							moved = false;
							break;
						}
					}
					// A false vertical wall at this column or the one to its left is an opening
					// beside the cell, so a vertical slide stops there.
					if (maze.getPlayerColumn() <= maze.getVerticalWalls()[0].length-1) {
						if (maze.getVerticalWalls()[maze.getPlayerRow()][maze.getPlayerColumn()] == false) {
							moved = false;
							break;
						}
					}

					if (maze.getPlayerColumn() <= maze.getVerticalWalls()[0].length-1 && maze.getPlayerColumn() != 0) {
						if (maze.getVerticalWalls()[maze.getPlayerRow()][maze.getPlayerColumn()-1] == false) {
							moved = false;
							break;
						}
					}
					offsetY -= stepSize;
					if(offsetY <= 0)
						offsetY = 0;
				}else {
					moved = maze.tryMove(0);
					if(moved) {
						invalidate();
						if(maze.isFinished()){
							((MazeGameActivity)context).levelCompleted();
							touching = false;
							moved = false;
							break;
						}
					}
					if (maze.getPlayerColumn() <= maze.getVerticalWalls()[0].length-1) {
						if (maze.getVerticalWalls()[maze.getPlayerRow()][maze.getPlayerColumn()] == false) {
							moved = false;
							break;
						}
					}
					if (maze.getPlayerColumn() <= maze.getVerticalWalls()[0].length-1 && maze.getPlayerColumn() != 0) {
						if (maze.getVerticalWalls()[maze.getPlayerRow()][maze.getPlayerColumn()-1] == false) {
							moved = false;
							break;
						}
					}
					offsetY += stepSize;
					if(offsetY >= 0)
						offsetY = 0;
				}
				offsetX = 0;
			}
			// Ends the slide when the last move failed or the touch has ended; levelCompleted
			// clears touching.
			if(!(moved & touching))
				break;
			invalidate();
			if(maze.isFinished()){
				((MazeGameActivity)context).levelCompleted();
				touching = false;
				moved = false;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Cell to pixel centre: column 2 with stepX 101 and cellWidth 100 gives 2*101 + 50 = 252.
		int x = maze.getPlayerColumn();
		int y = maze.getPlayerRow();
		float cenX = x*stepX + cellWidth/2;
		float cenY = y*stepY + cellHeight/2;
		if(pathStart) {
			path = new Path();
			path.moveTo(cenX, cenY);
			pathStart = false;
		}else {
			// The path is kept between draws, so each draw adds one segment to the whole trail; a
			// redraw without a move adds a segment of zero length.
			path.lineTo(cenX, cenY);
		}
		canvas.drawPath(path, pathPaint);
		canvas.drawBitmap(startBitmap, cenX - startBitmap.getWidth()/2, cenY - startBitmap.getHeight()/2, new Paint());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean moved = false;
		// D-pad keys return true even when the move is blocked; any other key goes to the
		// superclass.
		switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				moved = maze.tryMove(3);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				moved = maze.tryMove(2);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				moved = maze.tryMove(0);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				moved = maze.tryMove(1);
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		if(moved) {
			invalidate();
			if(maze.isFinished())
				((MazeGameActivity)context).levelCompleted();
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The smaller side sets the column width and the full height sets the rows. With w 1080, h
		// 1920 and 10 columns, cellWidth is (1080 - 10) / 10 = 107 and stepX 108.
		size = w < h ? w : h;
		height = h;
		wallThickness = 1;
		cellWidth = (size - (float) columns * wallThickness) / columns;
		stepX = cellWidth + wallThickness;
		cellHeight = (height - (float) rows * wallThickness) / rows;
		stepY = cellHeight + wallThickness;
		endPaint.setTextSize(cellHeight * 0.75f);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		float eX = event.getX();
		float eY = event.getY();
		int x = maze.getPlayerColumn();
		int y = maze.getPlayerRow();
		// A drag moves the player only when the finger enters a cell next to the player in a
		// single axis: a diagonal cell, or one two or more cells away, gives no move.
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				if(touching) {
					int cellX = (int) Math.floor(eX/stepX);
					int cellY = (int) Math.floor(eY/stepY);
					if((cellX != x && cellY == y) || (cellY != y && cellX == x)) {
						moved = false;
						switch(cellX - x) {
							case 1:
								moved = maze.tryMove(2);
								break;
							case -1:
								moved = maze.tryMove(3);
								break;
						}
						switch(cellY - y) {
							case 1:
								moved = maze.tryMove(1);
								break;
							case -1:
								moved = maze.tryMove(0);
								break;
						}
						if(moved) {
							invalidate();
							if(maze.isFinished())
								((MazeGameActivity)context).levelCompleted();
						}
					}
					handled = true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				touching = true;
				// The press counts as on the player only when its cell equals the player's cell in
				// both axes.
				if(Math.floor(eX/stepX) == x && Math.floor(eY/stepY) == y)
					pressedOnPlayer = true;
				downX = eX;
				downY = eY;
				offsetX = 0;
				offsetY = 0;
				handled = true;
				break;
			case MotionEvent.ACTION_UP:
				if(touching) {
					if(!pressedOnPlayer) {
						int cellX = (int) Math.floor(eX/stepX);
						int cellY = (int) Math.floor(eY/stepY);
						// The offset is the distance from the press point to the release point,
						// which slide then turns into steps.
						offsetX += event.getX() - downX;
						offsetY += event.getY() - downY;
						downX = event.getX();
						downY = event.getY();
						moved = false;
						slide(cellX, x, cellY, y);
					}
				}
				// Cleared on every release, so a new gesture starts without it.
				pressedOnPlayer = false;
				touching = false;
				handled = true;
				break;
		}
		return handled;
	}

	/**
	 * Must come before layout, since onSizeChanged needs columns, rows and endPaint.
	 */
	public void setMaze(Maze maze) {
		this.maze = maze;
		columns = maze.getWidth();
		rows = maze.getHeight();
		southWalls = maze.getHorizontalWalls();
		eastWalls = maze.getVerticalWalls();
		backgroundId = maze.getBackgroundId();
		endColor = maze.getEndColor();
		pathColor = maze.getPathColor();
		wallColor = maze.getWallColor();
		initPaints();
	}
}
