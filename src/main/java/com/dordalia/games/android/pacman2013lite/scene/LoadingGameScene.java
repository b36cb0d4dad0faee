/*
 * Shows a full-screen splash image as a loading overlay that fades in and out. loadResources loads
 * the image, and create attaches it and hides the scene without animation, so the scene stays
 * invisible until show. show and hide fade alpha over 0.4 s and run the callback after a 0.5 s
 * delay, or at once when animation is off.
 */
package com.dordalia.games.android.pacman2013lite.scene;

import com.dordalia.games.android.pacman2013lite.interfaces.ICallback;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManScene;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

public class LoadingGameScene extends CameraScene implements IPacManScene, IPacManConstants {
	private Engine mEngine;
	private SimpleBaseGameActivity context;
	private Sprite background;
	private ITextureRegion bgTextureRg;
	private Camera camera;

	public LoadingGameScene(SimpleBaseGameActivity _context, Camera _mCamera, Engine _mEngine) {
		context = _context;
		setCamera(_mCamera);
		mEngine = _mEngine;
	}

	@Override
	public void show(boolean withAnimation, final ICallback callback) {
		// Visibility is turned on first so that the fade-in can be seen.
		setVisible(true);
		
		if(withAnimation) {
			// Alpha drops to 0 at once, so no fully opaque frame is drawn before the fade modifier
			// starts on the update thread.
			setAlpha(0.0f);
			mEngine.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					registerEntityModifier(new AlphaModifier(0.4f, 0.0f, 1.0f));	
				}
			});
		}
		
		if(callback != null) {
			if(withAnimation) 
				this.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						callback.onCallback();
					}
				}));
			else
				callback.onCallback();
		}
	}

	@Override
	public void hide(boolean withAnimation, final ICallback callback) {
		if(withAnimation) {
			// The animated hide fades alpha to 0 but never clears the visible flag; only the
			// non-animated path calls setVisible(false).
			setAlpha(1.0f);
			registerEntityModifier(new AlphaModifier(0.4f, 1.0f, 0.0f));
		}else {
			setVisible(false);
		}

		if(callback != null) {
			if(withAnimation) 
				this.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						callback.onCallback();
					}
				}));
			else
				callback.onCallback();
		}
	}

	@Override
	public void loadResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The 800x480 atlas holds the splash image at its origin; txr.load() comes after the
		// region is created from the asset.
		BitmapTextureAtlas txr = new BitmapTextureAtlas(context.getTextureManager(), 800, 480);
		bgTextureRg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(txr, context, "main/splash_screen.jpg",0,0);

		txr.load();
	}

	@Override
	public void create() {
		background = new Sprite(0, 0, bgTextureRg, context.getVertexBufferObjectManager());
		attachChild(background);

		// Hides the scene right after building it, without animation or callback, so it starts out
		// invisible.
		hide(false, null);
	}

	@Override
	public void destroy() {
	}
}
