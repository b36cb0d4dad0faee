/*
 * Runs the main menu: a loading scene shows first, then the main scene's child scene switches
 * between the menu, world and level choosers, with a back button and the hardware back key walking
 * that chain backwards. Startup is split: onCreateScene loads only the loading scene, and
 * onGameCreated later loads the remaining textures and audio, creates the choosers and wires their
 * callbacks. The isAnimating flag blocks back navigation while a transition runs. Picking a level
 * pauses the menu music and starts PacThemActivity, and onResumeGame brings the player back to the
 * menu chooser.
 */
package com.dordalia.games.android.pacman2013lite.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.dordalia.games.android.pacman2013lite.Utils;
import com.dordalia.games.android.pacman2013lite.db.PacManDatabase;
import com.dordalia.games.android.pacman2013lite.factory.SharedResourcesFactory;
import com.dordalia.games.android.pacman2013lite.interfaces.ICallback;
import com.dordalia.games.android.pacman2013lite.interfaces.ILevelItemCallback;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManScene;
import com.dordalia.games.android.pacman2013lite.interfaces.IWorldItemCallback;
import com.dordalia.games.android.pacman2013lite.scene.LevelChooserScene;
import com.dordalia.games.android.pacman2013lite.scene.LoadingGameScene;
import com.dordalia.games.android.pacman2013lite.scene.MenuChooserScene;
import com.dordalia.games.android.pacman2013lite.scene.WorldChooserScene;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

public class MainMenuActivity extends SimpleBaseGameActivity implements IOnAreaTouchListener, IPacManConstants {
	
	/**
	 * Kept so the MediaPlayer error listener, inside which this is the listener, can hand the
	 * activity to MusicFactory.
	 */
	private Context ctx;
	private PacManDatabase pacmanDatabase;
	
	private ZoomCamera mCamera;	
	private BitmapTextureAtlas mMainSceneTextureAtlas;
	private ITextureRegion mMainSceneBackgroundTextureRegion;
	private Scene mainScene;
	private Sprite mainSceneBackroundSprite;
	
	private BitmapTextureAtlas backButtonTextureAtlas;
	private ITextureRegion backButtonTextureRegion;
	private Sprite backButtonSprite;
	/**
	 * Set when a back transition starts and cleared in its last callback; while true, back presses
	 * and back button touches are ignored.
	 */
	private boolean isAnimating = false;
	
	private Sound soundClick;
	private Music menuMusic;
	
	private MenuChooserScene menuChooserScene;
	private WorldChooserScene worldChooserScene;
	private LevelChooserScene levelChooserScene;
	private LoadingGameScene loadingGameScene;
	
	@Override
	protected void onDestroy() {
		SharedResourcesFactory.disposeAll();
		// The music stays null until createOtherResources has run, hence this check and those in
		// onPause and onResumeGame.
		if (menuMusic != null)
			SharedResourcesFactory.manageMusic(menuMusic, SOUND_STOP);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if (menuMusic != null)
			SharedResourcesFactory.manageMusic(menuMusic, SOUND_PAUSE);
		super.onPause();
	}
	
	@Override
	public synchronized void onResumeGame() {
		SharedResourcesFactory.setContext(this);
		Utils.Log.i("Resuming main menu...");
		super.onResumeGame();
			
		// The loading scene is the child only until onGameCreated's task replaces it, so this
		// branch covers later resumes: whichever scene was showing is hidden without animation and
		// the menu chooser takes its place. The cast requires that scene to implement
		// IPacManScene.
		if (mainScene.hasChildScene() && mainScene.getChildScene() != loadingGameScene) {
		
			((IPacManScene)mainScene.getChildScene()).hide(false, null);
			hideBackButton(false);
			
			menuChooserScene.show(true, null);
			mainScene.setChildScene(menuChooserScene);
			
			if (menuMusic != null)
				SharedResourcesFactory.manageMusic(menuMusic, SOUND_PLAY);
		}
	}
		
	@Override
	public EngineOptions onCreateEngineOptions() {
		SharedResourcesFactory.setContext(this);
		mCamera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		// Enables the sound and music managers that createOtherResources takes from mEngine.
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);

		return engineOptions;
	}
	
	/**
	 * Left empty: textures and audio load in createOtherResources, once the loading scene is
	 * already on screen.
	 */
	@Override
	protected void onCreateResources() {			
				
	}
	 
	@Override
	protected Scene onCreateScene() {
		this.pacmanDatabase = new PacManDatabase(this);	
		mainScene = new Scene();		
        mEngine.registerUpdateHandler(new FPSLogger());
        mainScene.setOnAreaTouchListener(this);
        // With binding on action down, later move and up events of a touch go to the area that got
        // the down, which is why onAreaTouched checks that the release point is still inside the
        // button.
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        
        // Only the loading scene is loaded and created here; the three choosers are constructed,
        // but their loadResources and create calls wait for onGameCreated.
        loadingGameScene = new LoadingGameScene(this, mCamera, mEngine);
        loadingGameScene.loadResources();
        loadingGameScene.create();
        loadingGameScene.show(true, null);
        mainScene.setChildScene(loadingGameScene);
		
        menuChooserScene = new MenuChooserScene(this, mCamera, mEngine);
        worldChooserScene = new WorldChooserScene(this, mCamera, mEngine);
        levelChooserScene = new LevelChooserScene(this, mCamera, mEngine);
        
		return mainScene;
	}
	
	@Override
	public synchronized void onGameCreated() {
		super.onGameCreated();
				
		// The task runs on the UI thread and sleeps two seconds first, keeping the loading scene
		// as the child at least that long. Resources must load before createMainScene, which
		// builds sprites from the texture regions and calls each chooser's create.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {Thread.sleep(2000);} catch (InterruptedException e) { e.printStackTrace(); }
				
		        createOtherResources();
				createMainScene();
				
				// Replacing the loading scene here is what makes onResumeGame's condition hold
				// from now on.
				mainScene.setChildScene(menuChooserScene);
		    	menuChooserScene.show(false, null);
				if (menuMusic != null)
						SharedResourcesFactory.manageMusic(menuMusic, SOUND_PLAY);
			
		}});
	}
	
	
	private void createOtherResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
        MusicFactory.setAssetBasePath("mfx/");
        try
		{
			soundClick = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click.ogg");
			
			menuMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "music_mainmenu.ogg");
			menuMusic.setLooping(true);
			ctx = this;
			// On a player error the music is rebuilt from the same asset, this listener is put on
			// the new player and playback restarts. Returning false makes MediaPlayer go on to its
			// completion listener, if one is set.
			menuMusic.getMediaPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Utils.Log.i("xxxxxxxxxxxxxxxxxxxx error " + mp +", " + what +", "+ extra);
					try {
						menuMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), ctx, "music_mainmenu.ogg");
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					menuMusic.setLooping(true);
					menuMusic.getMediaPlayer().setOnErrorListener(this);
					SharedResourcesFactory.manageMusic(menuMusic, SOUND_PLAY);
					return false;
				}
			});
		} catch (final IOException e)
		{
			Debug.e(e);
		}
        
        // The 800x480 atlas holds just the background image at its origin.
        mMainSceneTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 800, 480, TextureOptions.BILINEAR);
		mMainSceneBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainSceneTextureAtlas, this, "main/bg_mainmenu.jpg",0, 0);
        mMainSceneTextureAtlas.load();
        
        backButtonTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 62, 64,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        backButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backButtonTextureAtlas, this, "main/back.png", 0, 0);
        backButtonTextureAtlas.load();
        
        menuChooserScene.loadResources();
        worldChooserScene.loadResources();
        levelChooserScene.loadResources();
	}
	
	private void createMainScene() {
		menuChooserScene.create();
		// Each callback is attached after create, wiring start to the world chooser, a world to
		// the level chooser and a level to the game.
		menuChooserScene.setOnStartButtonClicked(onMenuStartButtonClicked);
		
		worldChooserScene.create();
		worldChooserScene.setOnWorldSelectedCallback(onWorldSelectedCallback);
		
		levelChooserScene.create();
		levelChooserScene.setOnLevelSelectedCallback(onLevelSelectedCallback);
		
		// The button starts hidden and outside the touch areas: it is hidden right after its
		// registerTouchArea call below, which undoes that call.
		backButtonSprite = new Sprite(0, 0, backButtonTextureRegion, getVertexBufferObjectManager());
		// Puts the button's bottom edge at y = 460, 20 units from the left.
		backButtonSprite.setPosition(20, 460 - backButtonSprite.getHeight());
		this.mainSceneBackroundSprite = new Sprite(0, 0, mMainSceneBackgroundTextureRegion, this.getVertexBufferObjectManager());
		// As a child of the background sprite it is drawn above it.
		mainSceneBackroundSprite.attachChild(backButtonSprite);
		
		mainScene.attachChild(mainSceneBackroundSprite);
		mainScene.registerTouchArea(backButtonSprite);
		hideBackButton(false);
	}
	
	/**
	 * The menu chooser animates out, then the world chooser becomes the child and animates in, and
	 * the back button appears once it has finished. This path does not set isAnimating.
	 */
	private ICallback onMenuStartButtonClicked = new ICallback() {		
		@Override
		public void onCallback() {
			menuChooserScene.hide(true, new ICallback() {				
				@Override
				public void onCallback() {
					mainScene.setChildScene(worldChooserScene);
					worldChooserScene.show(true, 0, new ICallback() {
						@Override
						public void onCallback() {
							showBackButton();
						}
					});
				}
			});
		}
	};
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {	   
		// Stays true for every back-key down, so that key is always reported as handled; other
		// keys and actions get the superclass result.
		boolean canBubleUp = true;
	    if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
	    	
	    	if (! isAnimating) {
	    		
	    		isAnimating = true;
	    	
	    		// World chooser back to menu chooser: the flag clears only after the menu chooser
	    		// has finished showing, and the back button stays hidden there.
	    		if (mainScene.getChildScene() == worldChooserScene) {
	    			
	    			hideBackButton(true);	    					    									
    					
	    			worldChooserScene.hide(true, new ICallback() {								
        				@Override
        				public void onCallback() {
    						mainScene.setChildScene(menuChooserScene);
			    			menuChooserScene.show(true, new ICallback() {												
			    				@Override
			    				public void onCallback() {
			    					
			    					isAnimating = false;
			    				}		    								
							});								
        				}
        			});
    			
	    		} else if (mainScene.getChildScene() == levelChooserScene) {
	    			
	    			// Level chooser back to world chooser: the back button returns, since the
	    			// world chooser still offers it.
	    			hideBackButton(true);
	    			
	    			levelChooserScene.hide(true, new ICallback() {
						
						@Override
						public void onCallback() {
	    					
			    			mainScene.setChildScene(worldChooserScene);		    			
			    			worldChooserScene.show(true, new ICallback() {
								
								@Override
								public void onCallback() {
									showBackButton();
									isAnimating = false;
								}
							});
					}});
	    			
	    		} else if (mainScene.getChildScene() == menuChooserScene) {
	    			
	    			// From the menu chooser, back closes the activity; nothing clears isAnimating
	    			// afterwards.
	    			this.finish();
	    		}
	    	}    			    		
	    } else {
	    	canBubleUp = super.onKeyDown(pKeyCode, pEvent);
	    }
	    return canBubleUp;
	}

	public Sound getClickSound() {
		return soundClick;
	}
	
	public Music getMenuSound() {
		return menuMusic;
	}
	
	/**
	 * Only world 1 opens a level chooser; any other number just plays the click.
	 */
	private IWorldItemCallback onWorldSelectedCallback = new IWorldItemCallback() {

	@Override
	public void onCallback(final int worldNumber) {
		
		SharedResourcesFactory.manageSound(soundClick, SOUND_PLAY);
			
			if (worldNumber == 1) {
				
				hideBackButton(true);
				
				worldChooserScene.hide(true, new ICallback() {
	
					@Override
					public void onCallback() {
	
						// The chosen world's levels are loaded before the level chooser animates
						// in.
						levelChooserScene.loadLevelsOfWorld(worldNumber);
						levelChooserScene.show(true, new ICallback() {		
							@Override
							public void onCallback() {
								showBackButton();
							}
						});
						// Unlike the other transitions, the child switches right after show
						// starts, not in its callback.
						mainScene.setChildScene(levelChooserScene);
					}
				});
				
			}
		}		
	};
	
	private ILevelItemCallback onLevelSelectedCallback = new ILevelItemCallback() {
		
		@Override
		public void onCallback(final int levelNumber, final int worldNumber) {
			SharedResourcesFactory.manageSound(soundClick, SOUND_PLAY);
			// Paused rather than stopped, so onResumeGame can play it again when the player
			// returns.
			SharedResourcesFactory.manageMusic(menuMusic, SOUND_PAUSE);
			final Intent intent = new Intent(MainMenuActivity.this, PacThemActivity.class);
			intent.putExtra(INTENT_LEVEL_NUMBER, levelNumber);
			intent.putExtra(INTENT_WORLD_NUMBER, worldNumber);
			startActivity(intent);						
		}
	};
		
	@Override
	public boolean onAreaTouched(TouchEvent _event, ITouchArea _area, float _x, float _y) {
		// A press shrinks the button to 0.8 and clicks; a release restores scale 1 and counts as a
		// tap only inside the button, and goes through onKeyDown so the button acts exactly like
		// the hardware back key. Every touch returns true, consuming it.
		if (! isAnimating) {
			if (_area.equals(backButtonSprite)) {
				if (_event.isActionUp()) {
					backButtonSprite.setScale(1);
					if (_area.contains(_event.getX(), _event.getY())) {
						onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					}					
				} else if (_event.isActionDown()) {
					backButtonSprite.setScale(0.8f);
					SharedResourcesFactory.manageSound(soundClick, SOUND_PLAY);
				}
			}
		}
		return true;
	}
	
	public PacManDatabase getPacManDatabase() {
		return this.pacmanDatabase;
	}
	
	private void showBackButton() {
		// Grows from scale 0 to full size over 0.3 seconds; the touch area is registered at once,
		// not when the growth ends.
		backButtonSprite.setScale(0);
		backButtonSprite.setVisible(true);
		backButtonSprite.registerEntityModifier(new ScaleModifier(0.3f, 0.0f, 1.0f));
		mainScene.registerTouchArea(backButtonSprite);
	}
	
	/**
	 * Scale is reset to 1 so a shrink always starts from full size. Animated, the button shrinks
	 * over 0.3 seconds and stays a touch area until the modifier finishes; otherwise it disappears
	 * at once.
	 */
	private void hideBackButton(boolean withAnimation) {
		backButtonSprite.setScale(1);
		if (withAnimation)
			backButtonSprite.registerEntityModifier(new ScaleModifier(0.3f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener() {						
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					backButtonSprite.setVisible(false);
					mainScene.unregisterTouchArea(backButtonSprite);					
				}
			}));
		else {
			backButtonSprite.setVisible(false);
			mainScene.unregisterTouchArea(backButtonSprite);			
		}
	}
}
