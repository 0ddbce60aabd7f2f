/*
 * Shows a grid of numbered level tiles and starts the game for the tapped one. LevelAdapter labels
 * each tile with its zero-based position plus one. onItemClick maps that same position to a
 * one-based level, loads the maze for it and passes both to MazeGameActivity.
 */
package com.km.games.mazegame.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.km.games.mazegame.R;
import com.km.games.mazegame.model.MazeLoader;

public class LevelScreen extends Activity implements AdapterView.OnItemClickListener{

	private GridView gridView;
	/**
	 * Fixed tile count, so the grid shows levels 1 to 24.
	 */
	private int levelCount = 24; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		gridView=(GridView)findViewById(R.id.gridViewLevels);
		gridView.setAdapter(new LevelAdapter());
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		startLevel(position);		
	}

	/**
	 * Start the corresponding level and pass relevant information
	 * @param position
	 */
	private void startLevel(int position) {
		
		// Converts the zero-based grid position into a level number: position 0 is level 1 and
		// position 23 is level 24.
		int lvl = position + 1;
		
		Intent intent = new Intent (this, MazeGameActivity.class);
		// MazeGameActivity reads the "maze" and "level" extras, so the keys must match there.
		intent.putExtra("maze", MazeLoader.load(lvl));
		intent.putExtra("level", lvl);
		startActivity(intent);
	}
	
	private class LevelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return levelCount;
		}

		@Override
		public Object getItem(int position) {
			// Items carry no data because a click only needs its position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a tile only when there is no recycled view. The number is set on every
			// call, so a recycled tile never keeps an old label.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.adapter_level_screen, null);
			}
			((TextView)convertView.findViewById(R.id.textViewLevelNumber)).setText(String.valueOf(position+1));
		return convertView;
		}
		
	}

}
