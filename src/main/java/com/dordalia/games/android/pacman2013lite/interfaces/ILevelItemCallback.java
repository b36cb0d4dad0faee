package com.dordalia.games.android.pacman2013lite.interfaces;

/**
 * Completion callback that reports which level of which world was picked.
 */
public interface ILevelItemCallback {
	
	/** This callback is called when an action is successfully finished */
	public void onCallback(int levelNumber, int worldNumber);

}
