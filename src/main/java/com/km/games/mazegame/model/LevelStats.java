/*
 * Serializable holder of per-level numbers, so a Maze that carries it can still be serialized
 * whole. Level, score and the end cell can be both set and read, while hints used, lives, coins
 * and stars have setters only and cannot be read back through this class.
 */
package com.km.games.mazegame.model;

import java.io.Serializable;

public class LevelStats implements Serializable
{
	
	private int level;
	private int score;
	private int endColumn;
	private int endRow;
	private int hintsUsed;
	private int lives;
	private int coins;
	private int stars;
	
	
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getEndColumn() {
		return endColumn;
	}
	public void setEndColumn(int endColumn) {
		this.endColumn = endColumn;
	}
	public int getEndRow() {
		return endRow;
	}
	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}
	public void setHintsUsed(int hintsUsed) {
		this.hintsUsed = hintsUsed;
		
		

	}
	public void setLives(int lives) {
		this.lives = lives;
		
	}
	public void setCoins(int coins) {
		this.coins = coins;
		
		
	}
	public void setStars(int stars) {
		this.stars = stars;
		
	}
	
	
	
	

}
