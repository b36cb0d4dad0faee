/*
 * Holds the game's shared fonts, preference access and sound switch in static fields, so every
 * scene uses one copy. setContext must run first: it supplies the managers getFont needs and
 * creates the preferences and editor that saveSharedSetting and getSharedSetting use. getFont
 * builds and loads each font on its first request and caches it until disposeAll unloads it and
 * clears the field, so the next request builds it again. manageSound and manageMusic read the
 * sound setting from preferences on first use, and saveSharedSetting keeps that cached flag
 * current.
 */
package com.dordalia.games.android.pacman2013lite.factory;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import com.dordalia.games.android.pacman2013lite.Utils;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.activity.BaseGameActivity;

public class SharedResourcesFactory implements IPacManConstants {

	// Font IDs
	public class ID {
		/**
		 * These are the only IDs getFont handles; any other value goes to the default branch and
		 * returns null.
		 */
		public static final int FONT_KRISTEN_36 = 0;
		public static final int FONT_DEFAULT_18 = 1;
		public static final int FONT_KRISTEN_64 = 2;
	}

	// Private Member
	private static Font _fontKristen36;
	private static Font _fontDefault18;
	private static Font _fontKristen64;

	/**
	 * Boxed so that null means "not read yet"; a false value still counts as read.
	 */
	private static Boolean _isSoundEnabled = null;
	private static SharedPreferences _settings;
	private static SharedPreferences.Editor _editor;
	/**
	 * Provides the texture, font and asset managers for getFont and the preferences for
	 * getSharedSetting.
	 */
	private static BaseGameActivity _context;

	/** Set the Context (used for some member) */
	public static void setContext(BaseGameActivity context) {
		_context = context;
		// Mode 0 is Context.MODE_PRIVATE; one editor is created here and reused by every
		// saveSharedSetting call.
		_settings = _context.getSharedPreferences(PACMAN_SHARED_SETTING, 0);
		_editor = _settings.edit();
	}

	/** Get a font by its ID, loading it on first use */
	public static Font getFont(int fontId) {
		// Set on every call because FontFactory keeps the base path in a static field, so
		// "kristen.ttf" is looked up under font/.
		FontFactory.setAssetBasePath("font/");
		Font font = null;

		switch (fontId) {
		default:
			break;
		case ID.FONT_KRISTEN_36:
			// Without a context nothing is cached and null is returned, so a call made after
			// setContext can still load the font.
			if (_fontKristen36 == null && _context != null) {
				Utils.Log.i("SHARED RESOURCES: Loading Font: Kristen 36pt...");
				// Each Kristen size gets its own 256x256 atlas, since glyphs are drawn at their
				// point size.
				final ITexture fontKristenTexture = new BitmapTextureAtlas(
						_context.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
				_fontKristen36 = FontFactory.createFromAsset(_context.getFontManager(),
						fontKristenTexture, _context.getAssets(), "kristen.ttf", 36f, true,
						Color.WHITE);
				_fontKristen36.load();
			}
			font = _fontKristen36;
			break;
		case ID.FONT_DEFAULT_18:
			if (_fontDefault18 == null && _context != null) {
				Utils.Log.i("SHARED RESOURCES: Loading Font: Default 18pt...");
				// Uses the system default typeface in bold; this overload creates its texture from
				// the given size.
				_fontDefault18 = FontFactory.create(_context.getFontManager(),
						_context.getTextureManager(), 256, 256,
						Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 18, Color.WHITE);
				_fontDefault18.load();
			}
			font = _fontDefault18;
			break;
		case ID.FONT_KRISTEN_64:
			if (_fontKristen64 == null && _context != null) {
				Utils.Log.i("SHARED RESOURCES: Loading Font: Kristen 64pt...");
				final ITexture fontKristenTexture = new BitmapTextureAtlas(
						_context.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
				_fontKristen64 = FontFactory.createFromAsset(_context.getFontManager(),
						fontKristenTexture, _context.getAssets(), "kristen.ttf", 64f, true,
						Color.WHITE);
				_fontKristen64.load();
			}
			font = _fontKristen64;
			break;
		}

		return font;
	}

	/** Save a value for the given setting key to the shared preferences. */
	public static void saveSharedSetting(String key, boolean value) {
		// commit writes synchronously and returns whether it worked, but the result is not
		// checked.
		_editor.putBoolean(key, value);
		_editor.commit();

		// Updates the cached flag so the next play call follows the new value without reading
		// preferences again.
		if (SETTING_ISSOUNDENABLED.equals(key)) {
			_isSoundEnabled = value;
		}
	}

	/** Read a value of the given setting to the key from the shared preferences. */
	public static boolean getSharedSetting(String key) {
		// Opens the same preferences file again instead of using _settings; a missing key reads as
		// true, so settings start out on.
		SharedPreferences settings = _context.getSharedPreferences(PACMAN_SHARED_SETTING, 0);
		return settings.getBoolean(key, true);
	}

	/** Unload all shared fonts */
	public static void disposeAll() {
		Utils.Log.i("SHARED RESOURCES: Disposing all resources...");

		if (_fontKristen36 != null) {
			// Unloads the texture, then the font, then clears the field so getFont rebuilds it.
			_fontKristen36.getTexture().unload();
			_fontKristen36.unload();
			_fontKristen36 = null;
		}

		if (_fontKristen64 != null) {
			_fontKristen64.getTexture().unload();
			_fontKristen64.unload();
			_fontKristen64 = null;
		}

		if (_fontDefault18 != null) {
			_fontDefault18.getTexture().unload();
			_fontDefault18.unload();
			_fontDefault18 = null;
		}

		Utils.Log.i("SHARED RESOURCES: done!");
	}

	/** Manage sound plays based on user-settings */
	public static void manageSound(Sound sound, int operation) {
		// The first call reads the stored setting, which needs setContext to have run.
		if (_isSoundEnabled == null) {
			_isSoundEnabled = getSharedSetting(SETTING_ISSOUNDENABLED);
		}

		// When sound is off only stop and pause still act, so nothing goes on playing.
		if (_isSoundEnabled || operation == SOUND_STOP || operation == SOUND_PAUSE) {
			// An operation code other than the four SOUND_ values matches no case and does
			// nothing.
			switch (operation) {
			case SOUND_PLAY:
				sound.play();
				break;

			case SOUND_RESUME:
				sound.resume();
				break;

			case SOUND_STOP:
				sound.stop();
				break;

			case SOUND_PAUSE:
				sound.pause();
				break;
			}
		}
	}

	/** Manage music based on user-settings */
	public static void manageMusic(Music music, int operation) {
		// Same gating as manageSound, applied to Music.
		if (_isSoundEnabled == null) {
			_isSoundEnabled = getSharedSetting(SETTING_ISSOUNDENABLED);
		}

		if (_isSoundEnabled || operation == SOUND_STOP || operation == SOUND_PAUSE) {
			switch (operation) {
			case SOUND_PLAY:
				music.play();
				break;

			case SOUND_RESUME:
				music.resume();
				break;

			case SOUND_STOP:
				music.stop();
				break;

			case SOUND_PAUSE:
				music.pause();
				break;
			}
		}
	}

}
