package com.dordalia.games.android.pacman2013lite.db.model;

import android.app.Activity;

/**
 * Plain data holder for one row of the Worlds table.
 */
public class World {

	// Private Member
	private int id;
	private int number;
	private String name;
	private String imageFileName;

	/** Simple Constructor */
	public World(int id, int number, String name, String imageFileName) {
		this.id = id;
		this.number = number;
		this.name = name;
		this.imageFileName = imageFileName;
	}

	/** Get the ID of this world */
	public int getId() {
		return id;
	}

	/** Get the background image file name */
	public String getImageFileName() {
		return imageFileName;
	}

	/** Get the number of this world */
	public int getNumber() {
		return number;
	}

	/** Get the world name */
	public String getName(Activity _activity) {
		// Resource name comes from the world number, e.g. world 3 gives "World3_Name"; the text is
		// returned upper-cased.
		int ID = _activity.getResources().getIdentifier(
				String.format("World%d_Name", this.number), "string", _activity.getPackageName());
		return _activity.getString(ID).toUpperCase();
	}

}
