package com.dordalia.games.android.pacman2013lite.db.model;

import android.app.Activity;

/**
 * Plain data holder for one row of the Levels table; getters only, so a changed score needs a new
 * instance.
 */
public class Level {

	// Private Member
	private int id;
	private String xmlFileName;
	private String name;
	private int number;
	private int worldNumber;
	private int highScore;
	private int topScore;
	private String toolTipFileName;

	/** Simple Constructor */
	public Level(int id, String name, String xmlFileName, int number, int worldNumber, int highscore,
			int topscore, String toolTipFileName) {
		this.id = id;
		this.name = name;
		this.xmlFileName = xmlFileName;
		this.number = number;
		this.worldNumber = worldNumber;
		this.highScore = highscore;
		this.topScore = topscore;
		this.toolTipFileName = toolTipFileName;
	}

	/** Get the ID of this levelmap */
	public int getId() {
		return id;
	}

	/** Get the XML file name */
	public String getXmlFileName() {
		return xmlFileName;
	}

	/** Get the number of the level */
	public int getNumber() {
		return number;
	}

	/** Get the Number of the corresponding world to this level */
	public int getWorldNumber() {
		return worldNumber;
	}

	/** Get the highscore */
	public int getHighscore() {
		return highScore;
	}

	/** Get the topscore */
	public int getTopscore() {
		return this.topScore;
	}

	/** Get the file name of the tooltip file */
	public String getToolTipFileName() {
		return toolTipFileName;
	}

	/** Get the name of this level */
	public String getName(Activity _activity) {
		// The string resource name is built from world and level number, e.g. world 2, level 5
		// gives "World2Level5_Name"; a missing resource yields ID 0 and getString then throws.
		int ID = _activity.getResources().getIdentifier(
				String.format("World%dLevel%d_Name", this.worldNumber, this.number), "string",
				_activity.getPackageName());
		return _activity.getString(ID);
	}

	/** Get the achieved star count by this highscore on this level */
	public int getStarCount() {
		int starCount;

		// Checked from the top down, so a highscore equal to or above topscore always gives three
		// stars even if topscore is zero or negative.
		if (this.highScore >= this.topScore) {
			starCount = 3;
		} else if (this.highScore >= this.topScore * 0.8f) {
			starCount = 2;
		} else if (this.highScore > 1) {
			starCount = 1;
		} else {
			starCount = 0;
		}

		return starCount;
	}

}
