/*
 * Settings menu scene that provides the IPacManScene lifecycle of loadResources, create, show,
 * hide and destroy with empty bodies, so it loads nothing, draws nothing and never calls the show
 * or hide callbacks.
 */
package com.dordalia.games.android.pacman2013lite.scene;

import com.dordalia.games.android.pacman2013lite.interfaces.ICallback;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManScene;

import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.menu.MenuScene;

public class SettingsScene extends MenuScene implements IPacManScene, IPacManConstants, IOnAreaTouchListener {

	@Override
	public void show(boolean _animation, ICallback callback) {

	}

	@Override
	public void hide(boolean _animation, ICallback callback) {

	}

	@Override
	public void loadResources() {

	}

	@Override
	public void create() {

	}

	@Override
	public void destroy() {

	}

}
