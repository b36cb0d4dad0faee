package com.dordalia.games.android.pacman2013lite.interfaces;

/**
 * Life cycle of one screen: loadResources, then create, then show and hide, with destroy last.
 */
public interface IPacManScene {

	/** Load all textures and sounds in this method */
	public abstract void loadResources();

	/** Reserve all shared resources (like fonts) for this view */
	public abstract void create();

	/** Free all shared resources (like fonts) from memory for this view */
	public abstract void destroy();

	/**
	 * Show this view
	 * 
	 * @param animated
	 *            Need this option an animation?
	 * @param callback
	 *            A callback can be used after load this view
	 */
	public abstract void show(boolean animated, ICallback callback);

	/**
	 * Hide this view
	 * 
	 * @param animated
	 *            Need this option an animation?
	 * @param callback
	 *            A callback can be used after hide this view
	 */
	public abstract void hide(boolean animated, ICallback callback);

}
