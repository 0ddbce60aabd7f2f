/*
 * Checks that the generated levels are complete and repeatable, and that Maze moves obey walls and
 * borders. The first test walks each level breadth-first from the player's cell, using tryMove
 * itself as the neighbour step, so a cell counts only if real moves reach it. It then reloads the
 * level and compares the walls. The second test builds a 2 by 2 maze by hand, where a wall right
 * of a cell is verticalWalls[row][column] and one below it is horizontalWalls[row][column].
 */
package com.km.games.mazegame.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayDeque;

public class MazeTest {

	@Test
	public void everyLevelIsFixedAndFullyReachable() {
		for (int level = 1; level <= 25; level++) {
			Maze maze = MazeLoader.load(level);
			int width = maze.getWidth();
			// Cells are numbered row * width + column, so cell 9 in a 4 wide level is column 1,
			// row 2.
			boolean[] reached = new boolean[width * maze.getHeight()];
			ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
			queue.add(maze.getPlayerRow() * width + maze.getPlayerColumn());
			reached[queue.peek()] = true;
			int count = 1;
			while (!queue.isEmpty()) {
				int cell = queue.poll();
				for (int direction = 0; direction < 4; direction++) {
					// A successful tryMove moves the player, so each probe first puts it back on
					// the dequeued cell.
					maze.setPlayerPosition(cell % width, cell / width);
					if (maze.tryMove(direction)) {
						int next = maze.getPlayerRow() * width + maze.getPlayerColumn();
						if (!reached[next]) {
							reached[next] = true;
							count++;
							queue.add(next);
						}
					}
				}
			}
			// Every cell reached means the carving joined the whole grid.
			assertEquals("level " + level, reached.length, count);
			// isFinished stays true once the goal has been entered, so this shows the walk passed
			// through the goal.
			assertTrue("level " + level, maze.isFinished());
			Maze again = MazeLoader.load(level);
			// The Random is seeded by the level, so a second load must carve the same walls.
			assertArrayEquals(again.getVerticalWalls(), maze.getVerticalWalls());
			assertArrayEquals(again.getHorizontalWalls(), maze.getHorizontalWalls());
		}
		assertTrue(MazeLoader.load(25).getWidth() > MazeLoader.load(1).getWidth());
		assertTrue(MazeLoader.load(25).getHeight() > MazeLoader.load(1).getHeight());
	}

	@Test
	public void tryMoveStopsAtBordersAndWallsAndFinishesOnGoal() {
		// Two by two: open between the top cells and below the top right one.
		Maze maze = new Maze();
		maze.setVerticalWalls(new boolean[][] { { false, true }, { true, true } });
		maze.setHorizontalWalls(new boolean[][] { { true, false }, { true, true } });
		maze.setPlayerPosition(0, 0);
		maze.setGoal(1, 1);

		// Up and left leave the grid, down meets a wall, and 4 is no direction, so none of these
		// moves.
		assertFalse(maze.tryMove(0));
		assertFalse(maze.tryMove(3));
		assertFalse(maze.tryMove(1));
		assertFalse(maze.tryMove(4));
		assertTrue(maze.tryMove(2));
		assertFalse(maze.tryMove(2));
		assertFalse(maze.isFinished());
		assertTrue(maze.tryMove(1));
		assertEquals(1, maze.getPlayerColumn());
		assertEquals(1, maze.getPlayerRow());
		assertTrue(maze.isFinished());
		// Left from the goal meets the wall right of the bottom left cell.
		assertFalse(maze.tryMove(3));
		assertTrue(maze.tryMove(0));
		assertTrue(maze.isFinished());
	}
}
