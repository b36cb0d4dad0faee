/*
 * Runs a menu overlay scene drawn through a camera. It has start and options buttons, a gear icon
 * and a settings bar that slides up from the bottom edge; the bar holds a hand-choice toggle and a
 * sound toggle. Calls must come in order: construct, then loadResources (textures, font, sounds
 * taken from the activity), then create (sprites, touch areas, starting hidden), then show or
 * hide. Every touch goes through onAreaTouched, which ignores input while the isAnimating flag set
 * by show and hide is on. Both toggles are read from and saved to SharedResourcesFactory settings,
 * and the bar is moved only by showSettingBar and hideSettingBar.
 */
package com.dordalia.games.android.pacman2013lite.scene;

import android.graphics.Color;
import android.graphics.Typeface;

import com.dordalia.games.android.pacman2013lite.R;
import com.dordalia.games.android.pacman2013lite.activity.MainMenuActivity;
import com.dordalia.games.android.pacman2013lite.factory.SharedResourcesFactory;
import com.dordalia.games.android.pacman2013lite.interfaces.ICallback;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManScene;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

/**
 * The scene is its own area-touch listener; create registers it with setOnAreaTouchListener(this).
 */
public class MenuChooserScene extends CameraScene implements IPacManScene, IPacManConstants, IOnAreaTouchListener {
	
	/* Display elements */
	
	private BitmapTextureAtlas soundIconTextureAtlas;
	private TiledTextureRegion soundIconTextureRegion;
	private TiledSprite soundIconSprite;
	
	private BitmapTextureAtlas handChooserTextureAtlas;
	private TiledTextureRegion handChooserTextureRegion;
	private TiledSprite handChooserSprite;
	
	private BitmapTextureAtlas buttonsTextureAtlas;
	/**
	 * One column of 6 tiles; the start button uses tile 0 when idle and 1 when pressed, and the
	 * options button uses 2 and 3.
	 */
	private TiledTextureRegion tSpriteButtons;
	private TiledSprite startButtonSprite;
	private TiledSprite optionsButtonSprite;
	private Sprite settingButtonSprite;
		
	private ITextureRegion settingIconTextureRegion;
	
	/**
	 * Sets the length in seconds of the bar slide, the gear spin and the hide timer, so all three
	 * end together.
	 */
	private final float animLength = 0.3f;
	private final float animDelayBetween = 0.1f;
	
	/**
	 * Given alpha 0 in create; its y position alone decides whether it sits on screen or just
	 * below the camera's bottom edge.
	 */
	private Rectangle settingsBar;
	
	/* Display options */
	private boolean toggleHand = false;
	private boolean toggleSound = true;
	
	private Text musicText;
	
	private Music menuMusic;
	private Sound soundClick;
	
	private Font fontMedium;
	
	/**
	 * Set by show and hide and cleared when their callback delay ends; while true, onAreaTouched
	 * skips all handling but still returns true.
	 */
	private boolean isAnimating = false;
	
	/* Helpers */
	private Engine mEngine;
	
	/**
	 * Stays null until setOnStartButtonClicked is called; a start release then does nothing.
	 */
	private ICallback onStartButtonClicked = null;
	
	/**
	 * Holds the most recent one-shot hide timer so the next animated hide can unregister it before
	 * adding a new one.
	 */
	private TimerHandler hideSettingsBarHandler;
	
	/* Activity helpers */
	private SimpleBaseGameActivity _context;
		
	/**
	 * The context must be a MainMenuActivity, because loadResources casts it to one to fetch the
	 * click sound and the menu music.
	 */
	public MenuChooserScene(SimpleBaseGameActivity pContext, Camera pCamera, Engine pEngine) {
		super();
		_context = pContext;
		setCamera(pCamera);
		
		this.mEngine = pEngine;
	}
	
	@Override
	public void show(final boolean pAnimated, final ICallback pCallback) {
		// The scene becomes visible at once; pAnimated only delays the callback, it does not
		// animate the scene itself.
		setVisible(true);
		if (pAnimated) {
			isAnimating = true;
		}
		if (pCallback != null)
		{
			if (!pAnimated) {
				pCallback.onCallback();
				isAnimating = false;
			} else {
				// Registered on the scene, so after 0.6 s the flag is cleared and then the
				// callback runs; touches stay blocked for that time.
				registerEntityModifier(new DelayModifier(0.6f, 
						new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
	
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								isAnimating = false;
								pCallback.onCallback();
							}
				}));
			}
		} else {
			// With no callback there is nothing to wait for, so the flag is cleared at once even
			// when pAnimated is true.
			isAnimating = false;
		}
	}
	
	@Override
	public void hide(final boolean pAnimated, final ICallback pCallback) {
		// When animated, the scene's own visibility is left unchanged here; only the settings bar
		// slides away.
		if (pAnimated) {
			isAnimating = true;
		} else {
			setVisible(false);
		}
		// Reads settingsBar, so hide needs create to have run first; create's closing hide call
		// meets this.
		if (settingsBar.isVisible()) {
			hideSettingBar(pAnimated, false);
		}
		if (pCallback != null) {
			if (!pAnimated) {
				pCallback.onCallback();
				isAnimating = false;
			} else {
				registerEntityModifier(
						new DelayModifier(0.6f, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								isAnimating = false;
								pCallback.onCallback();
							}
				}));	
			} 
		} else {
			isAnimating = false;
		}
	}
	
	/**
	 * Must run before create, which builds every sprite from these regions and needs fontMedium.
	 */
	@Override
	public void loadResources() {
		//Buttons
		buttonsTextureAtlas = new BitmapTextureAtlas(_context.getTextureManager(), 250, 456, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A 250x456 atlas split into 1 column and 6 rows gives tiles of 250x76.
		tSpriteButtons = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonsTextureAtlas, _context, "sprite_buttons.png", 0, 0, 1, 6);
		buttonsTextureAtlas.load();
		
		//Left or right hand options
		handChooserTextureAtlas = new BitmapTextureAtlas(_context.getTextureManager(), 186, 92, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// 186x92 split into 2 rows gives two 186x46 hand tiles.
		handChooserTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(handChooserTextureAtlas, _context, "main/hand.png", 0, 0, 1, 2);
		handChooserTextureAtlas.load();
		
		//Sound options
		soundIconTextureAtlas = new BitmapTextureAtlas(_context.getTextureManager(), 88, 44, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// 88x44 split into 2 columns gives two 44x44 sound tiles, tile 0 for sound on.
		soundIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(soundIconTextureAtlas, _context, "main/sound.png", 0, 0, 2, 1);
		soundIconTextureAtlas.load();
		
		//Options button
		BitmapTextureAtlas settingTextureAtlas = new BitmapTextureAtlas(_context.getTextureManager(), 40, 40, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		settingIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(settingTextureAtlas, _context, "main/setting.png", 0, 0, 1, 1);
		settingTextureAtlas.load();
		
		//Others
		soundClick = ((MainMenuActivity) _context).getClickSound();
		menuMusic = ((MainMenuActivity) _context).getMenuSound();
		
		//Fonts
		FontFactory.setAssetBasePath("font/");
        // A bold default typeface at size 18 in white, rasterised into a 256x256 texture.
        fontMedium = FontFactory.create(_context.getFontManager(), _context.getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 18, Color.WHITE);
        
        fontMedium.load();
	}

	@Override
	public void create() {
		// With the background off, whatever is drawn beneath this scene stays visible.
		setBackgroundEnabled(false);
		
		setOnAreaTouchListener(this);
		// With binding on, the area pressed on action down gets the later move and up events even
		// after the finger leaves it; this is why each up handler checks contains before acting.
		setTouchAreaBindingOnActionDownEnabled(true);
		
		//Others
		musicText = new Text(0, 0, fontMedium, _context.getString(R.string.Options_Music), _context.getVertexBufferObjectManager());
		
		//Buttons
		startButtonSprite = new TiledSprite(0, 0, tSpriteButtons, _context.getVertexBufferObjectManager());
		startButtonSprite.setCurrentTileIndex(0);
		optionsButtonSprite = new TiledSprite(0, 0, tSpriteButtons, _context.getVertexBufferObjectManager());
		optionsButtonSprite.setCurrentTileIndex(2);
		settingButtonSprite = new Sprite(0, 0, settingIconTextureRegion, _context.getVertexBufferObjectManager());
		
		handChooserSprite = new TiledSprite(0, 0, handChooserTextureRegion, _context.getVertexBufferObjectManager());
		toggleHand = SharedResourcesFactory.getSharedSetting(SETTING_ISLEFTHANDED);
		// Left-handed (true) shows tile 0, right-handed shows tile 1.
		handChooserSprite.setCurrentTileIndex(toggleHand ? 0 : 1);
		
		soundIconSprite = new TiledSprite(0, 0, soundIconTextureRegion, _context.getVertexBufferObjectManager());
		toggleSound = SharedResourcesFactory.getSharedSetting(SETTING_ISSOUNDENABLED);
		soundIconSprite.setCurrentTileIndex(toggleSound ? 0 : 1);
	
		// The starting y of 426 is replaced straight away by hideSettingBar; the bar's height of
		// 54 sets its shown and hidden positions.
		settingsBar = new Rectangle(0, 426, 746, 54, _context.getVertexBufferObjectManager());
		settingsBar.setAlpha(0);
		
		// Needs settingsBar already built, because the bar's height sets the y of its child icons.
		setSpriteStartPositions();
		
		// Parks the bar invisible at y = CAMERA_HEIGHT, just below the visible area.
		hideSettingBar(false, false);
		
		// These children are placed in the bar's own coordinates, so they move with it.
		settingsBar.attachChild(handChooserSprite);
		settingsBar.attachChild(soundIconSprite);
		
		attachChild(startButtonSprite);
		attachChild(optionsButtonSprite);
		attachChild(settingButtonSprite);
		attachChild(settingsBar);
		
		registerTouchArea(startButtonSprite);
		registerTouchArea(optionsButtonSprite);
		registerTouchArea(handChooserSprite);
		registerTouchArea(soundIconSprite);
		registerTouchArea(settingButtonSprite);
		
		// Leaves the scene invisible with isAnimating false until show is called.
		hide(false, null);
	}
	
	/**
	 * Worked example: start sits at (70, 255) and is 76 high, so options lands at y = 255 + 76 +
	 * 25 = 356. The gear sits 10 px from the bottom-right corner, at x = CAMERA_WIDTH - 40 - 10.
	 */
	private void setSpriteStartPositions() {
		final float xPadding = 10.0f;
		final float startX = 70;
		final float yPadding = 25;
		
		startButtonSprite.setPosition(startX, 255.0f);
		optionsButtonSprite.setPosition(startX, startButtonSprite.getY() + startButtonSprite.getHeight() + yPadding);
		settingButtonSprite.setPosition(CAMERA_WIDTH - settingButtonSprite.getWidth() - xPadding, CAMERA_HEIGHT - settingButtonSprite.getHeight() - xPadding);
		
		//Position relative to the settings bar
		float settingBarActionY = (settingsBar.getHeight() - handChooserSprite.getHeight()) * 0.5f;
		
		// The bar sits at x = 0, so local x lines up with scene x: the hand ends 10 px left of the
		// gear, and the sound icon 10 px left of the hand.
		handChooserSprite.setPosition(settingButtonSprite.getX() - xPadding - handChooserSprite.getWidth(),
				settingBarActionY);
		soundIconSprite.setPosition(handChooserSprite.getX() - soundIconSprite.getWidth() - xPadding,
				settingBarActionY);
	}

	@Override
	public void destroy() {

	}

	public void setOnStartButtonClicked(ICallback listener) {
		onStartButtonClicked = listener;
	}
	
	/**
	 * On action down it plays the click and shows a pressed state. On action up it restores the
	 * idle state and acts only if the release point is still inside the area. The start test is a
	 * separate if from the else-if chain that follows, but only one area matches per event.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent _event, ITouchArea _area, float _inX,
			float _inY) {
		if (!isAnimating) {
			if (_area.equals(startButtonSprite)) {		
				if (_event.isActionUp()) {
					startButtonSprite.setCurrentTileIndex(0);
					if (_area.contains(_event.getX(), _event.getY())) {
						if (onStartButtonClicked != null) onStartButtonClicked.onCallback();
					}
				} else if (_event.isActionDown()) {
					SharedResourcesFactory.manageSound(soundClick, SOUND_PLAY);
					startButtonSprite.setCurrentTileIndex(1);
				}
			} 
			
			if (_area.equals(optionsButtonSprite)) {
				if (_event.isActionUp()) {
					optionsButtonSprite.setCurrentTileIndex(2);
					if (_area.contains(_event.getX(), _event.getY())) {
						if (settingsBar.isVisible()) {
							hideSettingBar(true, false);
						} else {
							showSettingBar(true, false);
						}
					}
				} else if (_event.isActionDown()) {
					SharedResourcesFactory.manageSound(soundClick, SOUND_PLAY);
					optionsButtonSprite.setCurrentTileIndex(3);
				}
			} else if (_area.equals(handChooserSprite)) {
				if (_event.isActionUp()) {
					handChooserSprite.setScale(1);
					if (_area.contains(_event.getX(), _event.getY())) {
						toggleHand = !toggleHand;
						handChooserSprite.setCurrentTileIndex((toggleHand ? 0 : 1));
						// The new value is saved straight away, so it holds across restarts.
						SharedResourcesFactory.saveSharedSetting(SETTING_ISLEFTHANDED, toggleHand);
					}
				} else if (_event.isActionDown()) {
					SharedResourcesFactory.manageSound(soundClick, SOUND_PLAY);
					handChooserSprite.setScale(0.8f);
				}
			} else if (_area.equals(soundIconSprite)) {
				if (_event.isActionUp()) {
					soundIconSprite.setScale(1);
					if (_area.contains(_event.getX(), _event.getY())) {
						toggleSound = !toggleSound;
						
						// Music follows its current playing state: it pauses if playing and
						// resumes otherwise.
						if (menuMusic.isPlaying()) {
							menuMusic.pause();
						} else {
							menuMusic.resume();
						}
						
						soundIconSprite.setCurrentTileIndex(toggleSound ? 0 : 1);
						SharedResourcesFactory.saveSharedSetting(SETTING_ISSOUNDENABLED, toggleSound);
						// Unlike the other buttons, the click plays on release here, after the
						// sound setting has been updated.
						SharedResourcesFactory.manageSound(soundClick, SOUND_PLAY);
					}
				} else if (_event.isActionDown()) {
					soundIconSprite.setScale(0.8f);
				}
			} else if (_area.equals(settingButtonSprite)) {
				// The gear acts on action down itself, with no pressed-state visuals and no wait
				// for release.
				if (_event.isActionDown()) {
					SharedResourcesFactory.manageSound(soundClick, SOUND_PLAY);
					if (_area.contains(_event.getX(), _event.getY())) {
						if (settingsBar.isVisible()) {
							hideSettingBar(true, false);
						} else {
							showSettingBar(true, false);
						}
					}
				}
			}
		}
		
		
		return true;
	}
	
	/**
	 * When animated, the bar starts at CAMERA_HEIGHT and slides up to CAMERA_HEIGHT - 54 over 0.3
	 * s while the gear turns +360 degrees.
	 */
	private void showSettingBar(boolean animated, final boolean shouldRotateIcon) {
		settingsBar.setVisible(true);
		if (animated) {
			settingsBar.setPosition(settingsBar.getX(), CAMERA_HEIGHT);
			settingsBar.registerEntityModifier(new MoveYModifier(animLength, settingsBar.getY(), CAMERA_HEIGHT - settingsBar.getHeight()));
			settingButtonSprite.registerEntityModifier(new RotationByModifier(animLength, 360));
		} else {
			settingsBar.setPosition(settingsBar.getX(), CAMERA_HEIGHT - settingsBar.getHeight());
		}
	}
	
	/**
	 * When animated, the bar is hidden both by the slide's finish listener and by a timer of the
	 * same length, and the gear turns -360 degrees.
	 */
	private void hideSettingBar(boolean animated, final boolean shouldRotateIcon) {
		if (animated) {
			// The last hide's one-shot timer is taken off first, so timers do not pile up.
			unregisterUpdateHandler(hideSettingsBarHandler);
			hideSettingsBarHandler = new TimerHandler(animLength, false, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler _timerHandler) {
					settingsBar.setVisible(false);
				}
			});
			registerUpdateHandler(hideSettingsBarHandler);
			
			// Snapping to the shown position first makes every slide start fully visible, even if
			// a show slide was still under way.
			settingsBar.setPosition(settingsBar.getX(), CAMERA_HEIGHT - settingsBar.getHeight());
			settingsBar.registerEntityModifier(new MoveYModifier(animLength, settingsBar.getY(), CAMERA_HEIGHT,
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> _pModifier,
								IEntity _pItem) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> _pModifier, IEntity _pItem) {
							settingsBar.setVisible(false);
						}
			}));
			settingButtonSprite.registerEntityModifier(new RotationByModifier(animLength, -360));
		} else {
			// Without animation the bar is hidden and parked below the screen at once, ready for
			// the next show.
			settingsBar.setVisible(false);
			settingsBar.setPosition(settingsBar.getX(), CAMERA_HEIGHT);
		}
	}
}
