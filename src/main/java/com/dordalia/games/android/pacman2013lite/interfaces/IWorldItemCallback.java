package com.dordalia.games.android.pacman2013lite.interfaces;

/**
 * Completion callback carrying only the picked world number.
 */
public interface IWorldItemCallback {

	/**
	 * This callback is called when an action is successfully finished
	 * 
	 * @param worldNumber
	 *            The world number the user clicks on
	 */
	public void onCallback(int worldNumber);

}
