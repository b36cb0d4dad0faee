package com.dordalia.games.android.pacman2013lite.interfaces;

/**
 * SQLite schema and column names for the level and world tables.
 */
public interface IPacManDatabaseConstants {

	// static variables
	/** Database name */
	public static final String DB_NAME = "Pacman2013Database";

	/** Current database version */
	public static final int DB_CURRENT_VERSION = 1;

	/** Levels table name */
	public static final String LEVELS_TABLE_NAME = "Levels";
	/** Levels table create statement */
	public static final String LEVELS_TABLE_CREATE = "CREATE TABLE " + LEVELS_TABLE_NAME + " ("
			+ "Id INTEGER PRIMARY KEY AUTOINCREMENT," + "Name TEXT,"
			+ "XmlFileName TEXT," + "Number INTEGER," + "WorldNumber INTEGER,"
			+ "Highscore INTEGER," + "Topscore INTEGER," + "ToolTipFileName TEXT,"
			+ "FOREIGN KEY (WorldNumber) " + "REFERENCES " + 
			IPacManDatabaseConstants.WORLDS_TABLE_NAME + " (Number)); ";
	/** Levels table drop statement */
	public static final String LEVELS_TABLE_DROP = "DROP TABLE IF EXISTS "
			+ LEVELS_TABLE_NAME + "; ";

	/** Worlds table name */
	public static final String WORLDS_TABLE_NAME = "Worlds";
	/** Worlds table create statement */
	public static final String WORLDS_TABLE_CREATE = "CREATE TABLE " + WORLDS_TABLE_NAME + " ("
			+ "Id INTEGER PRIMARY KEY AUTOINCREMENT," + "Number INTEGER,"
			+ "Name TEXT," + "ImageFileName TEXT); ";
	/** Worlds table drop statement */
	public static final String WORLDS_TABLE_DROP = "DROP TABLE IF EXISTS " + WORLDS_TABLE_NAME
			+ "; ";

	/** Drop all tables statement */
	public static final String DROP_ALL_TABLE = LEVELS_TABLE_DROP + WORLDS_TABLE_DROP;
	/** Create all tables statement */
	public static final String CREATE_ALL_TABLE = LEVELS_TABLE_CREATE + WORLDS_TABLE_CREATE;

	/** Column Names of the Levels table */
	public static final String LEVELS_COLUMN_ID = "Id";
	public static final String LEVELS_COLUMN_NAME = "Name";
	public static final String LEVELS_COLUMN_XMLFILENAME = "XmlFileName";
	public static final String LEVELS_COLUMN_NUMBER = "Number";
	public static final String LEVELS_COLUMN_WORLD_NUMBER = "WorldNumber";
	public static final String LEVELS_COLUMN_HIGHSCORE = "Highscore";
	public static final String LEVELS_COLUMN_TOP_SCORE = "Topscore";
	public static final String LEVELS_COLUMN_TOOLTIP_FILENAME = "ToolTipFileName";

	/** Column Names of the Worlds table */
	public static final String WORLDS_COLUMN_ID = "Id";
	public static final String WORLDS_COLUMN_NAME = "Name";
	public static final String WORLDS_COLUMN_NUMBER = "Number";
	public static final String WORLDS_COLUMN_IMAGEFILENAME = "ImageFileName";

}
