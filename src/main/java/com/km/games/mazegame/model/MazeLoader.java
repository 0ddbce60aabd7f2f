package com.km.games.mazegame.model;

import com.km.games.mazegame.R;

import java.util.Arrays;
import java.util.Random;

/**
 * Builds the maze of each level: a perfect maze carved by depth-first search with a Random seeded
 * by the level, so one level always gives the same maze. The grid grows from 4 columns at level 1
 * to 10 at level 25, with half as many rows again as columns for a portrait screen. The player
 * starts in the bottom left cell and the goal is the top right one.
 */
public class MazeLoader {

	private static final int PATH_COLOR = 0xFF1E88E5;
	private static final int WALL_COLOR = 0xFF4E342E;

	public static Maze load(int level) {
		int columns = 4 + (level - 1) / 4;
		int rows = columns * 3 / 2;
		// Every wall starts standing, the border ones included; carving only opens inner walls.
		boolean[][] verticalWalls = new boolean[rows][columns];
		boolean[][] horizontalWalls = new boolean[rows][columns];
		boolean[][] visited = new boolean[rows][columns];
		for (int r = 0; r < rows; r++) {
			Arrays.fill(verticalWalls[r], true);
			Arrays.fill(horizontalWalls[r], true);
		}
		Random random = new Random(level);
		int[] stack = new int[rows * columns];
		int top = 0;
		stack[top++] = (rows - 1) * columns;
		visited[rows - 1][0] = true;
		int[] directions = new int[4];
		while (top > 0) {
			int r = stack[top - 1] / columns;
			int c = stack[top - 1] % columns;
			// Unvisited neighbours, by Maze.tryMove's directions: 0 up, 1 down, 2 right, 3 left.
			int count = 0;
			if (r > 0 && !visited[r - 1][c])
				directions[count++] = 0;
			if (r < rows - 1 && !visited[r + 1][c])
				directions[count++] = 1;
			if (c < columns - 1 && !visited[r][c + 1])
				directions[count++] = 2;
			if (c > 0 && !visited[r][c - 1])
				directions[count++] = 3;
			if (count == 0) {
				top--;
				continue;
			}
			switch (directions[random.nextInt(count)]) {
				case 0:
					horizontalWalls[--r][c] = false;
					break;
				case 1:
					horizontalWalls[r++][c] = false;
					break;
				case 2:
					verticalWalls[r][c++] = false;
					break;
				default:
					verticalWalls[r][--c] = false;
					break;
			}
			visited[r][c] = true;
			stack[top++] = r * columns + c;
		}

		Maze maze = new Maze();
		maze.setVerticalWalls(verticalWalls);
		maze.setHorizontalWalls(horizontalWalls);
		maze.setPlayerPosition(0, rows - 1);
		maze.setGoal(columns - 1, 0);
		// MazeRenderer places the end marker at the cell given by the end column and row.
		LevelStats stats = new LevelStats();
		stats.setEndColumn(columns - 1);
		stats.setEndRow(0);
		maze.setStats(stats);
		maze.setBackgroundId(R.drawable.maze_background);
		maze.setPathColor(PATH_COLOR);
		maze.setWallColor(WALL_COLOR);
		return maze;
	}
}
