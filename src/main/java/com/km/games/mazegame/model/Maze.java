/*
 * Serializable state of one grid maze: the two wall arrays, the player and goal cells, a finished
 * flag, colours, a background resource id and attached LevelStats. The wall setters derive the
 * grid size, width from the row length of the horizontal walls and height from the row count of
 * the vertical walls, so both must be set before tryMove runs its bounds checks. tryMove checks
 * the edge and the wall between the current cell and its neighbour, moves one cell, and raises
 * finished when the player lands on the goal cell.
 */
package com.km.games.mazegame.model;

import java.io.Serializable;

public class Maze implements Serializable {
	/**
	 * verticalWalls[r][c] is true when a wall separates column c from column c+1 in row r, and
	 * horizontalWalls[r][c] is true when a wall separates row r from row r+1 in column c, matching
	 * the lookups in tryMove.
	 */
	private boolean[][] verticalWalls;
	private boolean[][] horizontalWalls;
	private int width;
	private int height;
	private int playerColumn;
	private int playerRow;
	private int goalColumn;
	private int goalRow;
	/**
	 * Only ever set to true here, when tryMove reaches the goal, and never reset.
	 */
	private boolean finished;
	private LevelStats stats;
	private int pathColor;
	private int wallColor;
	private int endColor;
	private int backgroundId;
	private int startColor;
	private int goalColor;

	public int getPathColor() {
		return pathColor;
	}

	public void setPathColor(int pathColor) {
		this.pathColor = pathColor;

	}

	public void setPlayerPosition(int playerColumn, int playerRow) {
		this.playerColumn = playerColumn;
		this.playerRow = playerRow;

	}

	public void setStats(LevelStats stats) {
		this.stats = stats;

	}

	/**
	 * Width comes from the first row, so an empty outer array makes this setter throw.
	 */
	public void setHorizontalWalls(boolean[][] horizontalWalls) {
		this.horizontalWalls = horizontalWalls;
		// assign the width from the row length
		this.width = this.horizontalWalls[0].length;

	}

	public int getWallColor() {
		return wallColor;
	}

	public void setWallColor(int wallColor) {
		this.wallColor = wallColor;
	}

	public void setGoal(int column, int row) {
		goalColumn = column;
		goalRow = row;

	}

	public void setVerticalWalls(boolean[][] verticalWalls) {
		this.verticalWalls = verticalWalls;
		// get the height from this array
		this.height = verticalWalls.length;

	}

	public int getEndColor() {
		return endColor;
	}

	public void setBackgroundId(int resourceId) {
		this.backgroundId = resourceId;

	}

	public int getBackgroundId() {
		return backgroundId;
	}

	/**
	 * Directions are 0 up, 1 down, 2 right and 3 left, and any other value moves nothing and
	 * returns false. Only one branch can match a given direction, so a call moves at most one
	 * cell. Example: at column 2, row 0, direction 0 fails the edge check and returns false; with
	 * direction 1 and horizontalWalls[0][2] false, playerRow becomes 1 and true is returned.
	 */
	public boolean tryMove(int direction) {
		boolean mv = false;
		if (direction == 0 && playerRow != 0
				&& !horizontalWalls[playerRow - 1][playerColumn]) // up
		{
			playerRow--;
			mv = true;
		}
		if (direction == 1 && playerRow != height - 1
				&& !horizontalWalls[playerRow][playerColumn]) // down
		{
			playerRow++;
			mv = true;
		}
		if (direction == 2 && playerColumn != width - 1
				&& !verticalWalls[playerRow][playerColumn]) // right;
		{
			playerColumn++;
			mv = true;
		}
		if (direction == 3 && playerColumn != 0
				&& !verticalWalls[playerRow][playerColumn - 1]) // left;
		{
			playerColumn--;
			mv = true;
		}
		if (mv) {
			// if moved, did we reach end?
			if (playerColumn == goalColumn && playerRow == goalRow) {
				finished = true;
			}
		}
		return mv;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getPlayerColumn() {
		return this.playerColumn;
	}

	public int getPlayerRow() {
		return this.playerRow;
	}

	public boolean[][] getHorizontalWalls() {
		return this.horizontalWalls;

	}

	public boolean[][] getVerticalWalls() {
		return verticalWalls;

	}

	public LevelStats getStats() {
		return stats;
	}

	public int getStartColor() {
		return startColor;
	}

	public int getGoalColor() {
		return goalColor;
	}

}
