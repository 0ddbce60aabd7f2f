package com.km.games.mazegame.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayDeque;

public class MazeTest {

	@Test
	public void everyLevelIsFixedAndFullyReachable() {
		for (int level = 1; level <= 25; level++) {
			Maze maze = MazeLoader.load(level);
			int width = maze.getWidth();
			boolean[] reached = new boolean[width * maze.getHeight()];
			ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
			queue.add(maze.getPlayerRow() * width + maze.getPlayerColumn());
			reached[queue.peek()] = true;
			int count = 1;
			while (!queue.isEmpty()) {
				int cell = queue.poll();
				for (int direction = 0; direction < 4; direction++) {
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
			assertEquals("level " + level, reached.length, count);
			assertTrue("level " + level, maze.isFinished());
			assertArrayEquals(MazeLoader.load(level).getVerticalWalls(), maze.getVerticalWalls());
			assertArrayEquals(MazeLoader.load(level).getHorizontalWalls(), maze.getHorizontalWalls());
		}
		assertTrue(MazeLoader.load(25).getWidth() > MazeLoader.load(1).getWidth());
		assertTrue(MazeLoader.load(25).getHeight() > MazeLoader.load(1).getHeight());
	}
}
