/*
 * Draws the fixed part of the maze: background colour, scaled background image, end marker and
 * wall lines, with a border rectangle drawn last. setMaze must come before setSize, because
 * setSize reads the grid size, stats and background id and then decodes and scales the background;
 * draw needs both. The cell geometry matches MazeDrawingView.onSizeChanged, so walls line up with
 * the player's trail.
 */
package com.km.games.mazegame.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.km.games.mazegame.R;
import com.km.games.mazegame.model.LevelStats;
import com.km.games.mazegame.model.Maze;

public class MazeRenderer {
	private LevelStats stats;
	private Context context;
	private int width, height;
	/**
	 * Top-left pixel of the end bitmap, worked out in setSize.
	 */
	private int endX, endY;
	boolean[][] southWalls;
	boolean[][] eastWalls;
	float cellWidth, cellHeight;
	float stepX, stepY;
	private int wallThickness;
	private int rows, columns;
	private int backgroundId;
	private int wallColor;
	private int pathColor;
	private Paint linePaint;
	private Paint backgroundPaint;
	private Paint fillPaint;
	private Paint wallPaint;
	private Bitmap endBitmap;
	private Bitmap backgroundBitmap;
	boolean touching = false;
	boolean pathStart = true;

	public MazeRenderer(Context context){
		this.context = context;
	}

	private void initPaints() {
		linePaint = new Paint();
		linePaint.setColor(pathColor);
		linePaint.setStrokeWidth(8f);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.SQUARE);

		wallPaint = new Paint();
		wallPaint.setColor(wallColor);
		wallPaint.setStrokeWidth(15f);
		wallPaint.setStyle(Paint.Style.STROKE);
		wallPaint.setStrokeCap(Paint.Cap.ROUND);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundId);


		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);

		endBitmap = BitmapFactory.decodeResource(context.getResources(),
			R.drawable.indicator_end);
	}

	/**
	 * Scales to the stored width and height, where width is already the smaller side, with
	 * filtering off.
	 */
	private void loadBackground(int backgroundId) {
		backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), backgroundId);
		backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, width, height, false);
	}

	public Canvas draw(Canvas canvas){
		canvas.drawRect(0f, 0f, this.width, this.height, backgroundPaint);
		canvas.drawBitmap(backgroundBitmap, 0f, 0f, backgroundPaint);
		canvas.drawBitmap(endBitmap, endX, endY, fillPaint);
		// East walls are drawn only for cells before the last column and south walls only for rows
		// before the last; the rectangle after the loop gives the outer edge. The -1 stretches
		// each line one pixel back over the wall gap so lines meet.
		for(int y = 0; y < rows; y++){
			for(int x = 0; x < columns; x++){
				float startX = x * stepX;
				float startY = y * stepY;
				if(x < columns - 1){
					if(eastWalls[y][x]){
						canvas.drawLine(startX + cellWidth, startY - 1,
							startX + cellWidth, startY + cellHeight, wallPaint);
					}
				}
				if(y < rows - 1){
					if(southWalls[y][x]){
						canvas.drawLine(startX - 1, startY + cellHeight,
							startX + cellWidth, startY + cellHeight, wallPaint);
					}
				}
			}
		}
		canvas.drawRect(0f, 0f, this.width, this.height, wallPaint);
		return canvas;
	}

	public void setSize(int width, int height) {
		this.width = width < height ? width : height;
		this.height = height;
		wallThickness = 1;
		cellWidth = (this.width - (float) columns * wallThickness) / columns;
		stepX = cellWidth + wallThickness;
		cellHeight = (this.height - (float) rows * wallThickness) / rows;
		stepY = cellHeight + wallThickness;
		// When the level is above the score, half a cell is added on both axes. Rows are also
		// scaled by 1.05, so cellHeight 100 with end row 4 gives endY 470 here and 420 otherwise.
		if(stats.getLevel() > stats.getScore()){
			// With cellWidth 100 and getEndColumn() returning 3, endX is 350 in this branch and
			// 300 in the other, a half-cell shift.
			endX = (int)(cellWidth * stats.getEndColumn() + cellWidth * 0.5);
			endY = (int)(cellHeight * stats.getEndRow() * 1.05f + cellHeight * 0.5);
		} else {
			endX = (int)(cellWidth * stats.getEndColumn());
			endY = (int)(cellHeight * stats.getEndRow() * 1.05f);
		}

		// The background is decoded and scaled again on every size change.
		loadBackground(backgroundId);
	}

	/**
	 * Copies grid and colour data, then builds the paints and decodes the end bitmap.
	 */
	public void setMaze(Maze maze) {
		this.columns = maze.getWidth();
		this.rows = maze.getHeight();
		this.southWalls = maze.getHorizontalWalls();
		this.eastWalls = maze.getVerticalWalls();
		this.stats = maze.getStats();
		this.backgroundId = maze.getBackgroundId();
		this.pathColor = maze.getPathColor();
		this.wallColor = maze.getWallColor();
		initPaints();
	}
}
