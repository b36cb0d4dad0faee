/*
 * Defines the shared constants that classes get by implementing this interface;
 * SharedResourcesFactory does so and uses the names unqualified. The groups are log switches and
 * tags, the fixed 800x480 camera geometry, colors as hex strings, preference and intent keys, the
 * operation codes for manageSound and manageMusic, and the tag and attribute names of the level
 * XML files.
 */
package com.dordalia.games.android.pacman2013lite.interfaces;

public interface IPacManConstants {
	// =============================================================
	// GLOBAL PACMAN PROJECT CONSTANTS
	// =============================================================

	// Enable this to show additional debugging information inside the log
	final static boolean LOG_ENABLED = false;
	/**
	 * SQL logging has its own switch, separate from LOG_ENABLED; both are false here.
	 */
	final static boolean LOG_SQL_ENABLED = false;
	
	// Setting the log identifier
	final static String LOG_TAG = "PACMAN";
	final static String LOG_TAG_SQL = "PACMAN_SQL";
	
	final static float CONTROLLER_PADDING = 25f;
	
	final static float HALF = 0.5f;
	/**
	 * At 32 pixels per meter, the 800-pixel camera width spans 25 meters.
	 */
	final static float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
	
	// Render Properties
	final static int CAMERA_WIDTH = 800;
	final static int CAMERA_HEIGHT = 480;
	
	// Values for our own define camera-width/height
	final static float CENTERX = CAMERA_WIDTH / 2;
	/**
	 * Integer division runs before widening to float: 800 / 2 gives 400 and 480 / 2 gives 240, but
	 * an odd size such as 801 would also give 400, dropping the half pixel.
	 */
	final static float CENTERY = CAMERA_HEIGHT / 2;
		
	// Defining global colors for the project
	final static String COLOR_WHITE 	= "#ffffff";
	/**
	 * Each color is a "#rrggbb" string, the form android.graphics.Color.parseColor accepts.
	 */
	final static String COLOR_BLACK 	= "#000000";
	final static String COLOR_RED 		= "#cf0000";
	final static String COLOR_ORANGE	= "#d88e00";
	final static String COLOR_YELLOW 	= "#ebb100";
	final static String COLOR_GREEN 	= "#1db200";
	final static String COLOR_BLUE 		= "#05b1c2";
	
	// Static string (like settings) which are used everytime
	final static String 	PACMAN_SHARED_SETTING		= "PacManSharedPreferences";
	/**
	 * Preferences file and key names used by SharedResourcesFactory; getSharedSetting returns true
	 * for a key that was never saved.
	 */
	final static String 	SETTING_ISSOUNDENABLED 		= "IsSoundEnabled";
	final static String 	SETTING_ISLEFTHANDED 		= "IsLeftHanded";
	
	// Static String for Intent extras
	final static String INTENT_LEVEL_NUMBER = "LevelNumber";
	/**
	 * Extra keys for passing a chosen level and world number between activities.
	 */
	final static String INTENT_WORLD_NUMBER = "WorldNumber";
	
	// Static numbers
	final static int SOUND_PLAY 		= 0;
	/**
	 * manageSound and manageMusic switch on these codes; STOP and PAUSE run even when sound is
	 * off, while PLAY and RESUME do not.
	 */
	final static int SOUND_RESUME		= 1;
	final static int SOUND_STOP 		= 2;
	final static int SOUND_PAUSE 		= 3;
	
	// All allowed static XML Tags
	final static String XMLTAG_PACMAN 							= "pacman";
	final static String XMLTAG_WALLS 							= "walls";
	final static String XMLTAG_WALLS_BLUEPRINT 					= "blueprint";
	final static String XMLTAG_DOT 								= "dot";
	final static String XMLTAG_DOT_ATTRIBUTE_COLOR 				= "color";
	final static String XMLTAG_DOT_ATTRIBUTE_POINT 				= "point";
	final static String XMLTAG_DOT_ATTRIBUTE_SCALE 				= "scale";
	final static String XMLTAG_DOT_ATTRIBUTE_TICKTIME 			= "tickTime";
	final static String XMLTAG_ENERGY 							= "energyBonus";
	/**
	 * The energy and speed bonus tags reuse the same attribute strings for delay, score, count,
	 * value and visibility, so one attribute name means the same thing under either tag.
	 */
	final static String XMLTAG_ENERGY_ATTRIBUTE_DELAY 			= "delayBetween";
	final static String XMLTAG_ENERGY_ATTRIBUTE_SCOREP 			= "scorePlus";
	final static String XMLTAG_ENERGY_ATTRIBUTE_SHOWAFTER 		= "showAfterPercent";
	final static String XMLTAG_ENERGY_ATTRIBUTE_SHOWCOUNT 		= "showCount";
	final static String XMLTAG_ENERGY_ATTRIBUTE_VALUE 			= "value";
	final static String XMLTAG_ENERGY_ATTRIBUTE_VISIB 			= "visibilityDuration";
	final static String XMLTAG_SPEED 							= "speedBonus";
	final static String XMLTAG_SPEED_ATTRIBUTE_DELAY 			= "delayBetween";
	final static String XMLTAG_SPEED_ATTRIBUTE_SCOREP 			= "scorePlus";
	final static String XMLTAG_SPEED_ATTRIBUTE_SHOWCOUNT 		= "showCount";
	final static String XMLTAG_SPEED_ATTRIBUTE_SPEEDTIME 		= "speedTime";
	final static String XMLTAG_SPEED_ATTRIBUTE_VALUE 			= "value";
	final static String XMLTAG_SPEED_ATTRIBUTE_VISIB 			= "visibilityDuration";
	final static String XMLTAG_LEVEL 							= "level";
	/**
	 * These attributes belong to the level tag and describe the level's maximum score, health
	 * limits, dot counts and number.
	 */
	final static String XMLTAG_LEVEL_ATTRIBUE_MAXSCORE 			= "maxscore";
	final static String XMLTAG_LEVEL_ATTRIBUTE_MAXHP 			= "maxhp";
	final static String XMLTAG_LEVEL_ATTRIBUTE_STARTHP 			= "starthp";
	final static String XMLTAG_LEVEL_ATTRIBUTE_WHITEDOTS 		= "whitedots";
	final static String XMLTAG_LEVEL_ATTRIBUTE_REDDOTS 			= "reddots";
	final static String XMLTAG_LEVEL_ATTRIBUTE_NUMBER 			= "number";

	// Pacman (attributes)
	final static String XMLTAG_PACMAN_ATTRIBUTE_SPEED 			= "speed";
	/**
	 * The pacman tag gives the start position and speed through these attributes.
	 */
	final static String XMLTAG_PACMAN_ATTRIBUTE_X 				= "x";
	final static String XMLTAG_PACMAN_ATTRIBUTE_Y 				= "y";
		
}
