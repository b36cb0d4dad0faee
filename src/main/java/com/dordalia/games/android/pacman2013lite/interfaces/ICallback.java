package com.dordalia.games.android.pacman2013lite.interfaces;

/**
 * Generic completion callback with no arguments.
 */
public interface ICallback {

	/** This callback is called when an action is successfully finished */
	public void onCallback();

}
