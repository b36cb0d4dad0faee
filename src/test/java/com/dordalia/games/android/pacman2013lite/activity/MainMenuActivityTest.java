/*
 * Drives the main menu under Robolectric the way a player would. Each test starts a fresh
 * MainMenuActivity, lets the main looper run for set seconds through Screen.idle, taps camera
 * points through Screen.tap, and reads private fields of the scenes through Screen.get. The screen
 * on show is the child of the engine's scene, so shown() follows the menu from the splash to the
 * menu, then the world chooser, then the level chooser. Every tap waits until the previous change
 * has had its time: 1 s after start and 1.2 s after a scene change. Highscores written straight
 * into the activity's PacManDatabase play the part of finished games.
 */
package com.dordalia.games.android.pacman2013lite.activity;

import static com.dordalia.games.android.pacman2013lite.Screen.get;
import static com.dordalia.games.android.pacman2013lite.Screen.idle;
import static com.dordalia.games.android.pacman2013lite.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.dordalia.games.android.pacman2013lite.R;
import com.dordalia.games.android.pacman2013lite.Screen;
import com.dordalia.games.android.pacman2013lite.objects.LevelSprite;
import com.dordalia.games.android.pacman2013lite.scene.LevelChooserScene;
import com.dordalia.games.android.pacman2013lite.scene.LoadingGameScene;
import com.dordalia.games.android.pacman2013lite.scene.MenuChooserScene;
import com.dordalia.games.android.pacman2013lite.scene.WorldChooserScene;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The menu's jobs, played through MainMenuActivity: touches on its view at camera points, the back key, time. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
	// Middles of the controls, in the 800x480 camera
	private static final float[] START = { 195, 293 };
	private static final float[] OPTIONS = { 195, 394 };
	private static final float[] SETTINGS_ICON = { 770, 450 };
	private static final float[] SOUND = { 522, 452 };
	private static final float[] HAND = { 647, 452 };
	private static final float[] NEXT_WORLD = { 731, 240 };
	private static final float[] WORLD_IMAGE = { 400, 260 };
	/**
	 * BACK is the activity's own back button, not a scene's. The first test shows it is hidden on
	 * the menu and ignores touches there.
	 */
	private static final float[] BACK = { 51, 428 };
	private static final float[] LEVEL_1 = { 124, 171 };
	private static final float[] LEVEL_2 = { 262, 171 };

	/**
	 * The controller is kept so that tests can pause and resume the running activity.
	 */
	private ActivityController<MainMenuActivity> controller;
	private MainMenuActivity activity;

	@Before
	public void startMenu() throws ReflectiveOperationException {
		// The sound setting sits in a static field that outlives each test. Clearing it first
		// stops a test that muted the sound from leaving the next test muted.
		Screen.forgetSoundSetting();
		// setup() takes the activity through create, start and resume, so the engine and the
		// splash scene already exist when a test body runs.
		controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		activity = controller.get();
	}

	private Scene shown() {
		// The engine's own scene stays the same; the menu changes what it shows by changing this
		// child scene.
		return activity.getEngine().getScene().getChildScene();
	}

	private void tapAt(final float[] pPoint) {
		tap(activity, pPoint[0], pPoint[1]);
	}

	/**
	 * Reaches world 1's levels in three steps: 1 s lets the splash give way to the menu, START
	 * plus 1.2 s opens the world chooser, and a tap on the world image plus 1.2 s opens the level
	 * chooser. It relies on the chooser opening on the first world.
	 */
	private void openLevels() {
		idle(1);
		tapAt(START);
		idle(1.2);
		tapAt(WORLD_IMAGE);
		idle(1.2);
	}

	private LevelSprite level(final int pNumber) {
		// Level numbers start at 1, so level(2) reads index 1 of levelSprites.
		final ArrayList<LevelSprite> sprites = get(shown(), "levelSprites");
		return sprites.get(pNumber - 1);
	}

	private int[] starTiles(final LevelSprite pLevel) {
		// Returns the current tile of the first, second and third star, in that order.
		return new int[] { ((TiledSprite) get(pLevel, "star1Sprite")).getCurrentTileIndex(), ((TiledSprite) get(pLevel, "star2Sprite")).getCurrentTileIndex(),
				((TiledSprite) get(pLevel, "star3Sprite")).getCurrentTileIndex() };
	}

	private void pressBack() {
		// Only the key-down event is sent; the back test shows that this alone moves back one
		// screen or closes the menu.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void startShowsTheSplashThenTheMenuWithItsMusic() {
		assertTrue(shown() instanceof LoadingGameScene);
		assertTrue(shown().isVisible());

		idle(1);

		assertTrue(shown() instanceof MenuChooserScene);
		assertTrue(shown().isVisible());
		assertTrue(activity.getMenuSound().isPlaying());

		// The back button is hidden there, and a touch where it sits does nothing.
		tapAt(BACK);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void optionsButtonAndSettingsIconSlideTheSettingsBarInAndOut() {
		idle(1);
		final Rectangle bar = get(shown(), "settingsBar");
		assertFalse(bar.isVisible());

		tapAt(OPTIONS);
		idle(0.5);
		assertTrue(bar.isVisible());
		// Slid in, the bar sits at y 426. Slid out it sits at 480, the camera's height, which is
		// just past the bottom edge, and it is also hidden.
		assertEquals(426, bar.getY(), 0.01);

		tapAt(SETTINGS_ICON);
		idle(0.5);
		assertFalse(bar.isVisible());
		assertEquals(480, bar.getY(), 0.01);

		tapAt(SETTINGS_ICON);
		idle(0.5);
		assertTrue(bar.isVisible());
	}

	@Test
	public void soundToggleFlipsItsTileThePausedMusicAndTheSavedSetting() {
		idle(1);
		tapAt(OPTIONS);
		idle(0.5);
		final TiledSprite sound = get(shown(), "soundIconSprite");

		tapAt(SOUND);
		assertEquals(1, sound.getCurrentTileIndex());
		assertFalse(activity.getMenuSound().isPlaying());
		// getBoolean defaults to true here, so reading false proves the setting was written.
		assertFalse(activity.getSharedPreferences("PacManSharedPreferences", Context.MODE_PRIVATE).getBoolean("IsSoundEnabled", true));

		// Every sound obeys the setting: coming back to the menu does not start the music again.
		controller.pause().resume();
		// After pause and resume, one second is long enough for the music to have started if the
		// setting allowed it.
		idle(1);
		assertFalse(activity.getMenuSound().isPlaying());

		tapAt(OPTIONS);
		idle(0.5);
		tapAt(SOUND);
		assertEquals(0, sound.getCurrentTileIndex());
		assertTrue(activity.getMenuSound().isPlaying());
		// This time the default is false, so reading true proves the setting was saved again.
		assertTrue(activity.getSharedPreferences("PacManSharedPreferences", Context.MODE_PRIVATE).getBoolean("IsSoundEnabled", false));
	}

	@Test
	public void handToggleFlipsItsTileAndSavesTheSetting() {
		idle(1);
		tapAt(OPTIONS);
		idle(0.5);
		final TiledSprite hand = get(shown(), "handChooserSprite");
		assertEquals(0, hand.getCurrentTileIndex());

		tapAt(HAND);

		assertEquals(1, hand.getCurrentTileIndex());
		// The default is true, so false shows the tap saved IsLeftHanded.
		assertFalse(activity.getSharedPreferences("PacManSharedPreferences", Context.MODE_PRIVATE).getBoolean("IsLeftHanded", true));
	}

	@Test
	public void startButtonShowsTheWorldChooserAndTheBackButton() {
		idle(1);
		tapAt(START);
		idle(1.2);

		assertTrue(shown() instanceof WorldChooserScene);
		assertEquals("LIGHT MAZE", ((Text) get(shown(), "worldNameText")).getText().toString());
		assertTrue(((Sprite) get(activity, "backButtonSprite")).isVisible());
	}

	@Test
	public void arrowsBrowseTheWorldsAndTheirNames() {
		idle(1);
		tapAt(START);
		idle(1.2);
		final Scene worlds = shown();
		// The first of the three worlds has no previous arrow, and the last one has no next arrow.
		assertFalse(((Sprite) get(worlds, "navButtonPrevSprite")).isVisible());

		tapAt(NEXT_WORLD);
		idle(1);
		assertEquals("DARK MAZE", ((Text) get(worlds, "worldNameText")).getText().toString());
		assertTrue(((Sprite) get(worlds, "navButtonPrevSprite")).isVisible());

		tapAt(NEXT_WORLD);
		idle(1);
		assertEquals("GREEN MAZE", ((Text) get(worlds, "worldNameText")).getText().toString());
		assertFalse(((Sprite) get(worlds, "navButtonNextSprite")).isVisible());
	}

	@Test
	public void aWorldIsLockedUntilTheLastLevelOfTheWorldBeforeHasAHighscore() {
		idle(1);
		tapAt(START);
		idle(1.2);
		tapAt(NEXT_WORLD);
		idle(1);

		tapAt(WORLD_IMAGE);
		// Level 10 of world 1 still has highscore 0, so the tap on world 2 leaves the selection at
		// index 0.
		assertEquals(0, (int) get(shown(), "lastSelectedIndex"));

		// Once world 1's last level has a highscore, the same tap selects index 1, which is world
		// 2.
		activity.getPacManDatabase().setLevelHighscore(10, 1, 500);
		tapAt(WORLD_IMAGE);
		assertEquals(1, (int) get(shown(), "lastSelectedIndex"));
		// Only world 1 opens its levels; picking another world only clicks.
		idle(1.2);
		assertTrue(shown() instanceof WorldChooserScene);
	}

	@Test
	public void worldOneShowsItsLevelsWithTheFirstOneOpen() {
		openLevels();

		assertTrue(shown() instanceof LevelChooserScene);
		// The ten sprites match LEVELS_PER_WORLD in PacManDatabase.
		assertEquals(10, ((ArrayList<?>) get(shown(), "levelSprites")).size());
		assertTrue(level(1).isEnabled());
		// On the block sprite, tile 0 marks an open level and tile 1 a locked one. A locked
		// level's first star shows tile 2.
		assertEquals(0, ((TiledSprite) get(level(1), "blockSprite")).getCurrentTileIndex());
		assertFalse(level(2).isEnabled());
		assertEquals(1, ((TiledSprite) get(level(2), "blockSprite")).getCurrentTileIndex());
		assertEquals(2, starTiles(level(2))[0]);
	}

	@Test
	public void touchingALockedLevelShowsTheUnavailableToast() {
		openLevels();

		tapAt(LEVEL_2);

		assertEquals(activity.getString(R.string.LevelChooser_UnavailableLevelMessage), ShadowToast.getTextOfLatestToast());
		// No game activity is started for a locked level.
		assertSame(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void touchingAnOpenLevelStartsTheGameForItAndPausesTheMusic() {
		openLevels();

		tapAt(LEVEL_1);

		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PacThemActivity.class.getName(), intent.getComponent().getClassName());
		// Both extras default to 0 here, so reading 1 proves the menu set them.
		assertEquals(1, intent.getIntExtra("LevelNumber", 0));
		assertEquals(1, intent.getIntExtra("WorldNumber", 0));
		assertFalse(activity.getMenuSound().isPlaying());
	}

	@Test
	public void backGoesFromLevelsToWorldsToMenuAndThenCloses() {
		openLevels();

		// The on-screen BACK leaves the levels, the back key then leaves the worlds, and on the
		// menu the back key finishes the activity.
		tapAt(BACK);
		idle(1);
		assertTrue(shown() instanceof WorldChooserScene);

		pressBack();
		idle(1);
		assertTrue(shown() instanceof MenuChooserScene);
		assertFalse(activity.isFinishing());

		pressBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void comingBackFromAGameShowsTheMenuAndTheNewLocksAndStars() {
		openLevels();
		tapAt(LEVEL_1);
		// Pausing plays the part of leaving for the game activity that the tap started.
		controller.pause();
		// The game saved a highscore at the level's topscore.
		activity.getPacManDatabase().setLevelHighscore(1, 1, 2600);

		controller.resume();
		idle(1);
		// On resume the menu screen is shown, not the level chooser that was open before.
		assertTrue(shown() instanceof MenuChooserScene);
		assertTrue(activity.getMenuSound().isPlaying());

		tapAt(START);
		idle(1.2);
		tapAt(WORLD_IMAGE);
		idle(1.2);
		// Level 1 now has a highscore, which opens level 2; level 3 stays locked.
		assertTrue(level(2).isEnabled());
		assertEquals(0, ((TiledSprite) get(level(2), "blockSprite")).getCurrentTileIndex());
		assertFalse(level(3).isEnabled());
		// 2600 equals level 1's entry in TOPSCORES, so its third star shows tile 0. Level 2 is
		// open but has no score, so its first star shows tile 1 instead of the locked tile 2.
		assertEquals(0, starTiles(level(1))[2]);
		assertEquals(1, starTiles(level(2))[0]);
	}
}
