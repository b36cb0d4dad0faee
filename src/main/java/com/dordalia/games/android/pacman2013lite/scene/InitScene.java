/*
 * Shows a pre-game overlay with the current world and level numbers and a 3-2-1 countdown, then
 * starts the game and fades the overlay out. loadResources must run before create, because create
 * builds its Text objects from the fonts and sound it loads. create builds the entity tree once
 * and registers a one-second countdown timer. init rearms the same objects for each later round.
 * The timer callback and init share the startCountDown counter and the fadeOutModifier and
 * fadeOutTimer fields. At zero the callback calls startGame on the activity, and three seconds
 * later it hides the scene through hideInitLayer.
 */
package com.dordalia.games.android.pacman2013lite.scene;

import android.graphics.Color;
import android.opengl.GLES20;

import com.dordalia.games.android.pacman2013lite.Utils;
import com.dordalia.games.android.pacman2013lite.activity.PacThemActivity;
import com.dordalia.games.android.pacman2013lite.factory.SharedResourcesFactory;
import com.dordalia.games.android.pacman2013lite.interfaces.ICallback;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManScene;
import com.dordalia.games.android.pacman2013lite.objects.ColoredRectangle;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

public class InitScene extends MenuScene implements IPacManScene, IPacManConstants, IOnAreaTouchListener {
	private Engine engine;
	private Font fontSlant105, fontSlant65;
	private SimpleBaseGameActivity context;
	private ColoredRectangle initLayerBackground;
	private Text textWorld, textLevel, textCountdown;
	private TimerHandler countDown, fadeOutTimer;
	private BitmapTextureAtlas bitmapTextureAtlasSlant105, bitmapTextureAtlasSlant65;
	private AlphaModifier fadeOutModifier;
	private Sound soundTick;
	/**
	 * Seconds still to count; the countdown timer decrements it and init puts it back to 3.
	 */
	private int startCountDown = 3;

	public InitScene(SimpleBaseGameActivity _context, Engine _engine, Camera _camera) {
		context = _context;
		engine = _engine;
		setCamera(_camera);
	}

	@Override
	public void loadResources() {
		// The asset base path is set through a static FontFactory call, so it is set here right
		// before the createFromAsset calls that depend on it.
		FontFactory.setAssetBasePath("font/");
		bitmapTextureAtlasSlant65 = new BitmapTextureAtlas(context.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// The same font file is loaded at two sizes, each into its own 256x256 atlas: 65 for the
		// world and level labels, 105 for the countdown digits.
		fontSlant65 = FontFactory.createFromAsset(context.getFontManager(), bitmapTextureAtlasSlant65, context.getAssets(), "slant.ttf", 65, true, Color.WHITE);
		fontSlant65.load();
		bitmapTextureAtlasSlant105 = new BitmapTextureAtlas(context.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		fontSlant105 = FontFactory.createFromAsset(context.getFontManager(), bitmapTextureAtlasSlant105, context.getAssets(), "slant.ttf", 105, true, Color.WHITE);
		fontSlant105.load();
		SoundFactory.setAssetBasePath("mfx/");
		try {
			// If loading fails, the error is only logged and soundTick stays null.
			soundTick = SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "tick.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	@Override
	public void create() {
		this.setOnAreaTouchListener(this);
		// Touches are bound to the area hit on ACTION_DOWN, so later events of the same gesture go
		// to that area.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setBackgroundEnabled(false);

		VertexBufferObjectManager vbom = context.getVertexBufferObjectManager();
		// A full-camera rectangle at alpha 0 is invisible but is still registered as a touch area
		// below, so it receives every touch while the overlay is up.
		initLayerBackground = new ColoredRectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, context.getVertexBufferObjectManager(), COLOR_WHITE);
		initLayerBackground.setAlpha(0.0f);

		// The buffer holds 10 characters, enough for "WORLD " plus four digits; the countdown text
		// later needs at most three ("GO!").
		textWorld = new Text(0, 0, fontSlant65, "WORLD " + String.valueOf(((PacThemActivity)context).getCurrentWorld()), 10, vbom);
		// Each label is centred by offsetting half its own width from CENTERX; the level label
		// sits 70 pixels below the world label.
		textWorld.setPosition(CENTERX-textWorld.getWidth()*0.5f, 50);
		textLevel = new Text(0, 0, fontSlant65, "LEVEL " + String.valueOf(((PacThemActivity)context).getCurrentLevel()), 10, vbom);
		textLevel.setPosition(CENTERX-textLevel.getWidth()*0.5f, textWorld.getY()+70);

		textCountdown = new Text(0, 0, fontSlant105, String.valueOf(startCountDown), 10, vbom);
		textCountdown.setPosition(CENTERX - textCountdown.getWidth()*0.5f, CENTERY - textCountdown.getHeight()*0.5f);

		// The timer has autoReset off, so it fires once; while the count is above zero the
		// callback calls reset() to arm it for another second.
		countDown = new TimerHandler(1, false, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler _timerHandler) {
				startCountDown--;

				SharedResourcesFactory.manageSound(soundTick, SOUND_PLAY);

				// Starting at 3, the first two firings show 2 and 1, and the third reaches 0, so
				// "GO!" appears three seconds after the timer starts.
				if(startCountDown > 0) {
					textCountdown.setText(String.valueOf(startCountDown));
					countDown.reset();
				}else {
					// The text is hidden while it changes and is re-centred with setX, because
					// "GO!" is wider than a single digit.
					textCountdown.setVisible(false);
					textCountdown.setText("GO!");
					textCountdown.setX(CENTERX - textCountdown.getWidth()*0.5f);
					textCountdown.setVisible(true);
					// This fades alpha from 1 to 0 over 3 seconds, the same length as
					// fadeOutTimer, so the scene hides as the fade ends.
					fadeOutModifier = new AlphaModifier(3, 1, 0);
					textCountdown.registerEntityModifier(fadeOutModifier);
					textWorld.setVisible(false);
					textLevel.setVisible(false);
					((PacThemActivity)context).startGame();
					// Removing the full-screen touch area stops the overlay from taking touches
					// while the game runs under the fade; init registers it again.
					unregisterTouchArea(initLayerBackground);
					Utils.Log.i("Unregistering touch area and starting game..");

					// A new fade timer is made each round; init unregisters the previous one if a
					// round is restarted.
					fadeOutTimer = new TimerHandler(3, false, new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							setVisible(false);
							((PacThemActivity)context).hideInitLayer();
							Utils.Log.i("Hiding InitLayer");
						}
					});
					registerUpdateHandler(fadeOutTimer);
				}
			}
		});

		registerUpdateHandler(countDown);

		textWorld.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		textLevel.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		setBackgroundEnabled(false);
		
		initLayerBackground.attachChild(textWorld);
		initLayerBackground.attachChild(textLevel);
		initLayerBackground.attachChild(textCountdown);

		attachChild(initLayerBackground);

		// The rectangle is registered only after it is attached, together with its labels.
		registerTouchArea(initLayerBackground);
	}

	/**
	 * Needs create to have run, since it reuses every object create built. countDown has stayed
	 * registered since create, so reset() alone restarts the one-second cycle.
	 */
	public void init() {
		setVisible(true);

		registerTouchArea(initLayerBackground);
		textWorld.setVisible(true);
		textLevel.setVisible(true);

		// The finished fade is removed and alpha is restored to 1, or the next countdown would
		// stay transparent.
		textCountdown.unregisterEntityModifier(fadeOutModifier);
		textCountdown.setAlpha(1.0f);
		textWorld.setText("WORLD " + String.valueOf(((PacThemActivity)context).getCurrentWorld()));
		textLevel.setText("LEVEL " + String.valueOf(((PacThemActivity)context).getCurrentLevel()));
		startCountDown = 3;
		textCountdown.setText(String.valueOf(startCountDown));
		// The text is re-centred because it may still hold the width of "GO!" from the previous
		// round.
		textCountdown.setPosition(CENTERX - textCountdown.getWidth()*0.5f, CENTERY - textCountdown.getHeight()*0.5f);
		Utils.Log.i("fadeOutTime != null: " + String.valueOf(fadeOutTimer != null));
		// fadeOutTimer is null until a countdown first reaches zero.
		if(fadeOutTimer != null)
			unregisterUpdateHandler(fadeOutTimer);
		countDown.reset();
	}

	@Override
	public void destroy() {
	}

	@Override
	public void show(boolean withAnimation, ICallback callback) {
	}

	@Override
	public void hide(boolean withAnimation, ICallback callback) {
	}

	@Override
	public boolean onAreaTouched(TouchEvent _event, ITouchArea _area, float _x, float _y) {		
		// Returns true for every touch, marking each event as handled.
		return true;
	}
}
