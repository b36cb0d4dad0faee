/*
 * Builds and drives the translucent overlay menu shown over the game: a title, four label/value
 * rows filled from PacThemActivity, and up to four tiled buttons. loadResources must run before
 * create, since create builds every sprite and text from the textures, fonts and sound loaded
 * there. setMode then recolors and retitles the overlay and picks which buttons are visible and
 * touchable, and show refreshes the figures from the activity. onAreaTouched turns a
 * press-and-release on a visible button into its registered callback, followed by the shared
 * onDialogClosed callback; these callbacks are set through the setters and may stay null.
 */
package com.dordalia.games.android.pacman2013lite.scene;

import com.dordalia.games.android.pacman2013lite.R;
import com.dordalia.games.android.pacman2013lite.Utils;
import com.dordalia.games.android.pacman2013lite.activity.PacThemActivity;
import com.dordalia.games.android.pacman2013lite.factory.SharedResourcesFactory;
import com.dordalia.games.android.pacman2013lite.interfaces.ICallback;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManScene;
import com.dordalia.games.android.pacman2013lite.objects.ColoredText;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

/**
 * The overlayer shown when the game is paused or finished.
 * 
 * Its title color and text change with the mode set through setMode (MODE_... values).
 */
public class OverLayerScene extends MenuScene implements IPacManScene, IPacManConstants, IOnAreaTouchListener {

	/**
	 * Mode codes accepted by setMode; any other value matches no case of its switch and leaves
	 * title and buttons unchanged.
	 */
	public static final int MODE_PAUSE = 0;
	public static final int MODE_FAIL = 1;
	public static final int MODE_LVLCOMPLETE = 2;
	public static final int MODE_GAMECOMPLETE = 3;
	public static final int MODE_WORLDCOMPLETE = 4;
	/**
	 * Reset to 0 every time show runs; nothing else in this class reads or writes it.
	 */
	public int failAction = 0;

	// ===========================================================
	// Fields
	// ===========================================================
	private SimpleBaseGameActivity context;
	private Engine engine;

	// ================================================
	// Resources
	// ================================================
	private Sound soundClick;

	/**
	 * Atlas sized 800x480 that holds only the overlay background region, placed at its origin.
	 */
	private BitmapTextureAtlas mBitmapTextureAtlasForBackground;
	private BitmapTextureAtlas buttonsTextureAtlas;
	private ITextureRegion backgroundTexture;
	/**
	 * Eight frames in one column; each button shows one tile at rest and the next tile while
	 * pressed (resume 0/1, restart 2/3, exit 4/5, next 6/7).
	 */
	private TiledTextureRegion tSpriteButtons;

	/**
	 * Separate 256x256 atlases back the two sizes of the same slant.ttf font, 45 for the rows and
	 * 65 for the title.
	 */
	private ITexture bitmapTextureAtlasSlant45;
	private ITexture bitmapTextureAtlasSlant65;
	private Font fontSlant45;
	private Font fontSlant65;

	// ================================================
	// Entities
	// ================================================
	private Sprite overBackground;
	/**
	 * All texts and buttons become children of overBackground, so their positions are relative to
	 * its top-left corner.
	 */
	private ColoredText TextTitle;
	private ColoredText TextCurrentScore;
	private ColoredText TextCollected;
	private ColoredText TextMistakes;
	private ColoredText TextTimeBonus;
	private ColoredText TextCurrentScoreValue;
	private ColoredText TextCollectedValue;
	private ColoredText TextMistakesValue;
	private ColoredText TextTimeBonusValue;
	private TiledSprite ButtonExit;
	private TiledSprite ButtonRestart;
	/**
	 * Next and Resume are built at the same spot left of Restart; every setMode case shows at most
	 * one of them, so they never cover each other.
	 */
	private TiledSprite ButtonResume;
	private TiledSprite ButtonNext;

	/**
	 * Only stores the activity and engine and binds the camera; no texture, text or button exists
	 * until loadResources and create have run.
	 */
	public OverLayerScene(SimpleBaseGameActivity _context, Engine _engine, Camera _camera) {
		this.context = _context;
		this.engine = _engine;

		setCamera(_camera);
	}

	/**
	 * Writes the number as plain decimal text; it needs create to have run first, since the value
	 * text is built there.
	 */
	public void setScore(int _score) {
		TextCurrentScoreValue.setText(String.valueOf(_score));
	}

	// ================================================
	// Categories
	// ================================================
	public void centerizeTitle() {
		// Centers the title horizontally over the background at a fixed 10 from the top, using the
		// title's current width, so it must follow each setText. Example: a background 800 wide
		// and a title 300 wide give x = 400 - 150 = 250.
		TextTitle.setPosition((overBackground.getWidth() * 0.5f) - (TextTitle.getWidth() * 0.5f), 10f);
	}

	// ===============================================================================
	// {{{ Creation
	// ===============================================================================
	@Override
	public void loadResources() {
		// Asset base paths are static settings of each factory, so each one is set just before the
		// assets it applies to are read.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		mBitmapTextureAtlasForBackground = new BitmapTextureAtlas(context.getTextureManager(), 800, 480,
				TextureOptions.BILINEAR);
		backgroundTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlasForBackground,
				context, "main/bg_overscene.png", 0, 0);
		mBitmapTextureAtlasForBackground.load();

		buttonsTextureAtlas = new BitmapTextureAtlas(context.getTextureManager(), 231, 552,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// One column by eight rows cuts the 231x552 atlas into eight tiles of 231x69.
		tSpriteButtons = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonsTextureAtlas, context,
				"sprite_buttons_2.png", 0, 0, 1, 8);
		buttonsTextureAtlas.load();

		FontFactory.setAssetBasePath("font/");

		bitmapTextureAtlasSlant45 = new BitmapTextureAtlas(context.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		fontSlant45 = FontFactory.createFromAsset(context.getFontManager(), bitmapTextureAtlasSlant45,
				context.getAssets(), "slant.ttf", 45, true, -1);
		fontSlant45.load();

		bitmapTextureAtlasSlant65 = new BitmapTextureAtlas(context.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		fontSlant65 = FontFactory.createFromAsset(context.getFontManager(), bitmapTextureAtlasSlant65, context.getAssets(),
				"slant.ttf", 65, true, -1);
		fontSlant65.load();

		// Sound Section

		SoundFactory.setAssetBasePath("mfx/");

		// A missing or unreadable click sound is only logged; soundClick then stays null and
		// loading goes on.
		try {
			soundClick = SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "click.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}

	}

	@Override
	public void create() {
		this.setOnAreaTouchListener(this);
		// With binding on action down, the button that got the press keeps receiving the later
		// move and up events even after the finger leaves it, which is why the release handlers
		// recheck contains.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		// No scene background, so the game underneath shows through the 0.85-alpha overlay sprite.
		this.setBackgroundEnabled(false);

		overBackground = new Sprite(0, 0, backgroundTexture, context.getVertexBufferObjectManager());
		overBackground.setAlpha(0.85f);

		// Starts with the paused title in white; setMode replaces text and color later.
		TextTitle = new ColoredText(0f, 0f, fontSlant65, context.getString(R.string.OverLayer_TextTitle_GamePaused), 125,
				context.getVertexBufferObjectManager(), COLOR_WHITE);
		centerizeTitle();

		float buttonWidth = 220f;
		float buttonHeight = 65f;
		float marginx = 25f;
		float miniMarginEcart = 5f;

		// Restart is centered at the bottom, inset by marginx; for an 800x480 background that
		// gives x = 400 - 110 = 290 and y = 480 - 65 - 25 = 390.
		ButtonRestart = new TiledSprite(((overBackground.getWidth() * 0.5f) - (0.5f * buttonWidth)), (overBackground
				.getHeight() - buttonHeight - marginx), tSpriteButtons, context.getVertexBufferObjectManager());
		ButtonRestart.setCurrentTileIndex(2);

		// Next and Resume go one button width plus margin to the left (290 - 25 - 220 = 45 in the
		// same example); Exit goes the same distance to the right (290 + 25 + 220 = 535).
		ButtonNext = new TiledSprite((ButtonRestart.getX() - marginx - buttonWidth), ButtonRestart.getY(), tSpriteButtons,
				context.getVertexBufferObjectManager());
		ButtonNext.setCurrentTileIndex(6);

		ButtonResume = new TiledSprite((ButtonRestart.getX() - marginx - buttonWidth), ButtonRestart.getY(), tSpriteButtons,
				context.getVertexBufferObjectManager());
		ButtonResume.setCurrentTileIndex(0);

		ButtonExit = new TiledSprite((ButtonRestart.getX() + marginx + buttonWidth), ButtonRestart.getY(), tSpriteButtons,
				context.getVertexBufferObjectManager());
		ButtonExit.setCurrentTileIndex(4);

		// Only Restart and Exit start visible, matching the two touch areas registered at the end
		// of create.
		ButtonResume.setVisible(false);
		ButtonNext.setVisible(false);

		// The rows are laid out from the title as centered for the paused text: labels start 50
		// left of it and values start at its right edge. This column stays put when setMode later
		// recenters a longer or shorter title.
		float leftMargeX = TextTitle.getX() - (2 * marginx);
		float leftMargeY = 125f;

		float valuex = TextTitle.getX() + TextTitle.getWidth();

		TextCollected = new ColoredText(leftMargeX, leftMargeY, fontSlant45, context
				.getString(R.string.OverLayer_TextCollected), 100, context.getVertexBufferObjectManager(), "#838383");
		TextCollectedValue = new ColoredText(valuex, TextCollected.getY(), fontSlant45,
				String.valueOf(((PacThemActivity) context).getWhiteCollected()), 100, context
						.getVertexBufferObjectManager(), "#838383");

		// Each row sits below the previous one, at its y plus its height plus 5, starting from y
		// 125.
		TextMistakes = new ColoredText(leftMargeX, (TextCollected.getY() + TextCollected.getHeight() + miniMarginEcart),
				fontSlant45, context.getString(R.string.OverLayer_TextMistakes), 100, context
						.getVertexBufferObjectManager(), "#838383");
		TextMistakesValue = new ColoredText(valuex, TextMistakes.getY(), fontSlant45, ((PacThemActivity) context)
				.getRedCollected(), 100, context.getVertexBufferObjectManager(), "#838383");

		TextTimeBonus = new ColoredText(leftMargeX, (TextMistakes.getY() + TextMistakes.getHeight() + miniMarginEcart),
				fontSlant45, context.getString(R.string.OverLayer_TextTimeBonus), 100, context
						.getVertexBufferObjectManager(), "#838383");
		TextTimeBonusValue = new ColoredText(valuex, TextTimeBonus.getY(), fontSlant45,
				((PacThemActivity) context).getTimeBonus(), 100, context.getVertexBufferObjectManager(), "#838383");

		TextCurrentScore = new ColoredText(leftMargeX, (TextTimeBonus.getY() + TextTimeBonus.getHeight() + miniMarginEcart),
				fontSlant45, context.getString(R.string.OverLayer_TextCurrentScore), 100, context
						.getVertexBufferObjectManager(), COLOR_WHITE);
		TextCurrentScoreValue = new ColoredText(valuex, TextCurrentScore.getY(), fontSlant45,
				((PacThemActivity) context).getCurrentScoreString(), 10, context.getVertexBufferObjectManager(), COLOR_WHITE);

		// The score value is overwritten with 0 right after creation, so it reads 0 until show or
		// setScore updates it.
		setScore(0);

		// Attaching to the background, not to the scene, keeps every text and button positioned
		// relative to it.
		overBackground.attachChild(TextTitle);
		overBackground.attachChild(TextCollected);
		overBackground.attachChild(TextCollectedValue);
		overBackground.attachChild(TextMistakes);
		overBackground.attachChild(TextMistakesValue);
		overBackground.attachChild(TextTimeBonus);
		overBackground.attachChild(TextTimeBonusValue);
		overBackground.attachChild(TextCurrentScore);
		overBackground.attachChild(TextCurrentScoreValue);

		overBackground.attachChild(ButtonExit);
		overBackground.attachChild(ButtonRestart);
		overBackground.attachChild(ButtonNext);
		overBackground.attachChild(ButtonResume);

		this.attachChild(overBackground);

		// Next and Resume get their touch areas when setMode shows them
		this.registerTouchArea(ButtonExit);
		this.registerTouchArea(ButtonRestart);
	}

	@Override
	public void destroy() {

	}

	// ===============================================================================
	// }}}
	// ===============================================================================

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================
	// Public
	// ===========================

	// ===============================================================================
	// {{{ Modes switching and animation
	// ===============================================================================
	public void setMode(int _mode) {
		// Each case sets title color and text, recenters the title, then shows or hides each of
		// the four buttons; hidden buttons also lose their touch area.
		switch (_mode) {
		case MODE_PAUSE:

			TextTitle.setColor(COLOR_WHITE);
			TextTitle.setText(context.getString(R.string.OverLayer_TextTitle_GamePaused));
			centerizeTitle();

			hideButton(ButtonNext);
			showButton(ButtonResume);
			showButton(ButtonRestart);
			showButton(ButtonExit);

			break;

		case MODE_FAIL:
			TextTitle.setColor(COLOR_RED);
			TextTitle.setText(context.getString(R.string.OverLayer_TextTitle_LevelFailed));
			centerizeTitle();

			hideButton(ButtonNext);
			hideButton(ButtonResume);
			showButton(ButtonRestart);
			showButton(ButtonExit);
			break;

		case MODE_LVLCOMPLETE:
			TextTitle.setColor(COLOR_GREEN);
			TextTitle.setText(context.getString(R.string.OverLayer_TextTitle_LevelDone));
			centerizeTitle();

			showButton(ButtonNext);
			hideButton(ButtonResume);
			showButton(ButtonRestart);
			showButton(ButtonExit);

			break;

		// Game complete leaves only Exit, while world complete below also offers Next.
		case MODE_GAMECOMPLETE:
			TextTitle.setColor(COLOR_BLUE);
			TextTitle.setText(context.getString(R.string.OverLayer_TextTitle_GameDone));
			centerizeTitle();

			hideButton(ButtonNext);
			hideButton(ButtonResume);
			hideButton(ButtonRestart);
			showButton(ButtonExit);

			break;

		case MODE_WORLDCOMPLETE:
			TextTitle.setColor(COLOR_BLUE);
			TextTitle.setText(context.getString(R.string.OverLayer_TextTitle_WorldDone));
			centerizeTitle();

			showButton(ButtonNext);
			hideButton(ButtonResume);
			hideButton(ButtonRestart);
			showButton(ButtonExit);

			break;
		}
	}

	// Animations
	@Override
	public void show(boolean withAnimation, ICallback callback) {
		// Re-reads all four figures from the activity each time the overlay is shown, so values
		// from an earlier showing do not linger.
		TextCurrentScoreValue.setText(((PacThemActivity) context).getCurrentScoreString());
		TextCollectedValue.setText(((PacThemActivity) context).getWhiteCollected());
		TextMistakesValue.setText(((PacThemActivity) context).getRedCollected());
		TextTimeBonusValue.setText(((PacThemActivity) context).getTimeBonus());

		failAction = 0;

		// The callback fires at once only when no animation is requested; with withAnimation true
		// this method does not call it.
		if (callback != null && !withAnimation) {
			callback.onCallback();
		}
	}

	@Override
	public void hide(boolean _animation, ICallback callback) {
		// As in show, the callback runs here only when _animation is false.
		if (callback != null && !_animation) {
			callback.onCallback();
		}
	}

	/**
	 * Button callbacks start as null; with a null one the matching button still plays its press
	 * effect but does nothing on release, and onDialogClosed is then skipped too.
	 */
	private ICallback onExitButtonClicked = null;

	public void setOnExitButtonClicked(ICallback callback) {
		onExitButtonClicked = callback;
	}

	private ICallback onRestartButtonClicked = null;

	public void setOnRestartButtonClicked(ICallback callback) {
		onRestartButtonClicked = callback;
	}

	private ICallback onNextButtonClicked = null;

	public void setOnNextButtonClicked(ICallback callback) {
		onNextButtonClicked = callback;
	}

	private ICallback onResumeButtonClicked = null;

	public void setOnResumeButtonClicked(ICallback callback) {
		onResumeButtonClicked = callback;
	}
	
	/**
	 * Fired after whichever button callback ran, and only when that callback was set.
	 */
	private ICallback onDialogClosed = null;
	public void setOnDialogClosed(ICallback _callback){
		this.onDialogClosed = _callback;
	}

	// ===============================================================================
	// }}}
	// ===============================================================================

	// ===========================================================
	// Inherited Methods
	// ===========================================================
	@Override // I Press Button
	public boolean onAreaTouched(final TouchEvent _event, ITouchArea _area, float _x, float _y) {
		// Exit
		if (_area.equals(ButtonExit) == true && ButtonExit.isVisible()) {

			// On release the rest tile is restored first, and the click counts only if the finger
			// was lifted inside the button, so sliding off before releasing cancels it.
			if (_event.isActionUp()) {
				ButtonExit.setCurrentTileIndex(4);
				if (_area.contains(_event.getX(), _event.getY())) {

					if (onExitButtonClicked != null) {

						onExitButtonClicked.onCallback();
						if(onDialogClosed != null){
							onDialogClosed.onCallback();
						}
					}
				}
			} else if (_event.isActionDown()) {
				// On press the button only shows its pressed tile and plays the click sound; no
				// callback runs until release.
				Utils.Log.i("exit");
				ButtonExit.setCurrentTileIndex(5);
				SharedResourcesFactory.manageSound(soundClick, SOUND_PLAY);
			}
		// Resume
		} else if (_area.equals(ButtonResume) == true && ButtonResume.isVisible()) {

			// Resume, Restart and Next follow the same press and release pattern, each with its
			// own pair of tiles.
			if (_event.isActionUp()) {
				ButtonResume.setCurrentTileIndex(0);
				if (_area.contains(_event.getX(), _event.getY())) {
					if (onResumeButtonClicked != null) {
						onResumeButtonClicked.onCallback();
						if(onDialogClosed != null){
							onDialogClosed.onCallback();
						}
					}
				}
			} else if (_event.isActionDown()) {
				Utils.Log.i("resume");
				ButtonResume.setCurrentTileIndex(1);
				SharedResourcesFactory.manageSound(soundClick, SOUND_PLAY);
			}
			// Restart
		} else if (_area.equals(ButtonRestart) == true && ButtonRestart.isVisible()) {

			if (_event.isActionUp()) {
				ButtonRestart.setCurrentTileIndex(2);
				if (_area.contains(_event.getX(), _event.getY())) {

					if (onRestartButtonClicked != null) {
						onRestartButtonClicked.onCallback();
						if(onDialogClosed != null){
							onDialogClosed.onCallback();
						}
					}
				}
			} else if (_event.isActionDown()) {
				Utils.Log.i("restart");
				ButtonRestart.setCurrentTileIndex(3);
				SharedResourcesFactory.manageSound(soundClick, SOUND_PLAY);
			}
			// Next
		} else if (_area.equals(ButtonNext) == true && ButtonNext.isVisible()) {

			if (_event.isActionUp()) {
				ButtonNext.setCurrentTileIndex(6);
				if (_area.contains(_event.getX(), _event.getY())) {
					if (onNextButtonClicked != null) {
						onNextButtonClicked.onCallback();
						if(onDialogClosed != null){
							onDialogClosed.onCallback();
						}
					}
				}
			} else if (_event.isActionDown()) {
				Utils.Log.i("next");
				ButtonNext.setCurrentTileIndex(7);
				SharedResourcesFactory.manageSound(soundClick, SOUND_PLAY);
			}
		}

		// Every event is reported as handled, including events that match none of the visible
		// buttons above.
		return true;
	}

	// ===============================================================================
	// {{{ Utilities
	// ===============================================================================
	private void showButton(TiledSprite _button) {
		_button.setVisible(true);
		_button.setZIndex(1);
		// Unregistering before registering keeps a single entry for the button in the touch-area
		// list, even when setMode shows a button that is already shown.
		unregisterTouchArea(_button);
		registerTouchArea(_button);
	}

	private void hideButton(TiledSprite _button) {
		// Invisible and without a touch area, a hidden button is neither drawn nor reachable by
		// touch.
		_button.setVisible(false);
		_button.setZIndex(0);
		unregisterTouchArea(_button);
	}

	// ===============================================================================
	// }}}
	// ===============================================================================

}
