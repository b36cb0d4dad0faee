package com.dordalia.games.android.pacman2013lite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dordalia.games.android.pacman2013lite.db.model.Level;
import com.dordalia.games.android.pacman2013lite.db.model.World;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManDatabaseConstants;

import java.util.ArrayList;

/**
 * SQLite store of the worlds, their levels and the highscores reached on them. The worlds and levels are written
 * once, when the database is created.
 */
public class PacManDatabase extends SQLiteOpenHelper implements IPacManDatabaseConstants {

	/** Number of worlds, each with the same number of levels */
	private static final int WORLD_COUNT = 3;
	/**
	 * TOPSCORES is indexed by level - 1 in onCreate, so raising this above the length of TOPSCORES
	 * (10) makes onCreate throw ArrayIndexOutOfBoundsException.
	 */
	private static final int LEVELS_PER_WORLD = 10;

	/** Topscore of level 1..10 (the score that gives three stars), the same in every world */
	private static final int[] TOPSCORES = { 2600, 2650, 2850, 2700, 3200, 3250, 3350, 3500, 3350, 3650 };

	/**
	 * Shared by getLevel and setLevelHighscore. The arguments bind in order: the level number
	 * first, then the world number.
	 */
	private static final String LEVEL_OF_WORLD = LEVELS_COLUMN_NUMBER + " = ? AND " + LEVELS_COLUMN_WORLD_NUMBER + " = ?";

	public PacManDatabase(Context context) {
		// Raising DB_CURRENT_VERSION runs onUpgrade on existing installs, and onUpgrade wipes
		// every saved highscore.
		super(context, DB_NAME, null, DB_CURRENT_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// execSQL runs only the first statement of a string, so each table is created on its own.
		db.execSQL(WORLDS_TABLE_CREATE);
		db.execSQL(LEVELS_TABLE_CREATE);

		for (int world = 1; world <= WORLD_COUNT; world++) {
			ContentValues worldValues = new ContentValues();
			worldValues.put(WORLDS_COLUMN_NUMBER, world);
			worldValues.put(WORLDS_COLUMN_NAME, "World " + world);
			worldValues.put(WORLDS_COLUMN_IMAGEFILENAME, "world" + world + ".png");
			db.insert(WORLDS_TABLE_NAME, null, worldValues);

			for (int level = 1; level <= LEVELS_PER_WORLD; level++) {
				ContentValues levelValues = new ContentValues();
				levelValues.put(LEVELS_COLUMN_NAME, "Level " + level);
				levelValues.put(LEVELS_COLUMN_XMLFILENAME, "world" + world + "_level" + level + ".xml");
				levelValues.put(LEVELS_COLUMN_NUMBER, level);
				levelValues.put(LEVELS_COLUMN_WORLD_NUMBER, world);
				levelValues.put(LEVELS_COLUMN_HIGHSCORE, 0);
				// For example, level 1 of every world gets 2600 and level 10 gets 3650.
				levelValues.put(LEVELS_COLUMN_TOP_SCORE, TOPSCORES[level - 1]);
				db.insert(LEVELS_TABLE_NAME, null, levelValues);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Levels are dropped before worlds. Recreating the tables restores the seed rows with
		// highscore 0, so all progress is lost.
		db.execSQL(LEVELS_TABLE_DROP);
		db.execSQL(WORLDS_TABLE_DROP);
		onCreate(db);
	}

	/** Get all worlds, ordered by number */
	public ArrayList<World> getWorlds() {
		ArrayList<World> worlds = new ArrayList<World>();
		// A null column list reads every column. Rows are sorted by world number, so index 0 is
		// world 1.
		Cursor cursor = getReadableDatabase().query(WORLDS_TABLE_NAME, null, null, null, null, null, WORLDS_COLUMN_NUMBER);
		try {
			while (cursor.moveToNext()) {
				worlds.add(new World(
						cursor.getInt(cursor.getColumnIndexOrThrow(WORLDS_COLUMN_ID)),
						cursor.getInt(cursor.getColumnIndexOrThrow(WORLDS_COLUMN_NUMBER)),
						cursor.getString(cursor.getColumnIndexOrThrow(WORLDS_COLUMN_NAME)),
						cursor.getString(cursor.getColumnIndexOrThrow(WORLDS_COLUMN_IMAGEFILENAME))));
			}
		} finally {
			// Closed in finally so the cursor is released even when a getter or the World
			// constructor throws.
			cursor.close();
		}
		return worlds;
	}

	/** Get the levels of a world, ordered by number */
	public ArrayList<Level> getLevels(int worldNumber) {
		return queryLevels(LEVELS_COLUMN_WORLD_NUMBER + " = ?", new String[] { String.valueOf(worldNumber) });
	}

	/** Get one level of a world, or null when there is none */
	public Level getLevel(int levelNumber, int worldNumber) {
		ArrayList<Level> levels = queryLevels(LEVEL_OF_WORLD, new String[] { String.valueOf(levelNumber), String.valueOf(worldNumber) });
		// When more than one row matches, the one first in level-number order is returned.
		return levels.isEmpty() ? null : levels.get(0);
	}

	/** Get the number of levels in a world */
	public int getLevelsCount(int worldNumber) {
		// queryNumEntries returns a long; the count per world stays far below the int range.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), LEVELS_TABLE_NAME,
				LEVELS_COLUMN_WORLD_NUMBER + " = ?", new String[] { String.valueOf(worldNumber) });
	}

	/** Get the highscore of a level, 0 when there is no such level */
	public int getLevelHighscore(int levelNumber, int worldNumber) {
		Level level = getLevel(levelNumber, worldNumber);
		// An unknown level and an unplayed level both read as 0.
		return level == null ? 0 : level.getHighscore();
	}

	/** Save a new highscore for a level */
	public void setLevelHighscore(int levelNumber, int worldNumber, int score) {
		ContentValues values = new ContentValues();
		values.put(LEVELS_COLUMN_HIGHSCORE, score);
		// The score is written as given, with no check that it beats the old one. When no row
		// matches the selection, nothing is changed and no error is raised.
		getWritableDatabase().update(LEVELS_TABLE_NAME, values, LEVEL_OF_WORLD,
				new String[] { String.valueOf(levelNumber), String.valueOf(worldNumber) });
	}

	private ArrayList<Level> queryLevels(String selection, String[] selectionArgs) {
		ArrayList<Level> levels = new ArrayList<Level>();
		// getColumnIndexOrThrow throws IllegalArgumentException if any listed column is missing
		// from the table.
		Cursor cursor = getReadableDatabase().query(LEVELS_TABLE_NAME, null, selection, selectionArgs, null, null, LEVELS_COLUMN_NUMBER);
		try {
			while (cursor.moveToNext()) {
				levels.add(new Level(
						cursor.getInt(cursor.getColumnIndexOrThrow(LEVELS_COLUMN_ID)),
						cursor.getString(cursor.getColumnIndexOrThrow(LEVELS_COLUMN_NAME)),
						cursor.getString(cursor.getColumnIndexOrThrow(LEVELS_COLUMN_XMLFILENAME)),
						cursor.getInt(cursor.getColumnIndexOrThrow(LEVELS_COLUMN_NUMBER)),
						cursor.getInt(cursor.getColumnIndexOrThrow(LEVELS_COLUMN_WORLD_NUMBER)),
						cursor.getInt(cursor.getColumnIndexOrThrow(LEVELS_COLUMN_HIGHSCORE)),
						cursor.getInt(cursor.getColumnIndexOrThrow(LEVELS_COLUMN_TOP_SCORE)),
						cursor.getString(cursor.getColumnIndexOrThrow(LEVELS_COLUMN_TOOLTIP_FILENAME))));
			}
		} finally {
			cursor.close();
		}
		return levels;
	}
}
