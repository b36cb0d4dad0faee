/*
 * Plays levels of world 1 in PacThemActivity under Robolectric, started with the LevelNumber and
 * WorldNumber extras the menu sends. Most tests call play, which loads the level, waits out the
 * countdown, stops every enemy and waits until the HUD has no child scene. Tests then put objects
 * on the player's position, or move the player's physics body, and let the looper run so the
 * game's collision and timer handlers react. Private state such as the energy bar, the overlay's
 * buttons and the audio is read by name through Screen.get. The bar's width is the player's
 * energy: it starts at 100, loses 5 a second while the player stands still, and a full bar
 * finishes the level.
 */
package com.dordalia.games.android.pacman2013lite.activity;

import static com.dordalia.games.android.pacman2013lite.Screen.get;
import static com.dordalia.games.android.pacman2013lite.Screen.idle;
import static com.dordalia.games.android.pacman2013lite.Screen.tap;
import static com.dordalia.games.android.pacman2013lite.Screen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.Body;
import com.dordalia.games.android.pacman2013lite.R;
import com.dordalia.games.android.pacman2013lite.Screen;
import com.dordalia.games.android.pacman2013lite.db.PacManDatabase;
import com.dordalia.games.android.pacman2013lite.objects.Dot;
import com.dordalia.games.android.pacman2013lite.objects.Enemy;
import com.dordalia.games.android.pacman2013lite.objects.Energy;
import com.dordalia.games.android.pacman2013lite.objects.SpeedBonus;
import com.dordalia.games.android.pacman2013lite.scene.InitScene;
import com.dordalia.games.android.pacman2013lite.scene.OverLayerScene;

import java.util.ArrayList;

import org.andengine.audio.BaseAudioEntity;
import org.andengine.entity.Entity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The game's jobs, played through PacThemActivity started as the menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class PacThemActivityTest {
	// Middles of the stick's base (left-handed, the default) and of the overlay's buttons, in the 800x480 camera
	private static final float STICK_X = 105;
	/**
	 * Stick touches are given as offsets from this middle of the stick's base.
	 */
	private static final float STICK_Y = 375;
	/**
	 * One spot serves both buttons: Resume when the game is paused, Next after a level is done.
	 */
	private static final float[] RESUME_OR_NEXT = { 160, 424 };
	private static final float[] RESTART = { 405, 424 };
	private static final float[] EXIT = { 650, 424 };

	private ActivityController<PacThemActivity> controller;
	private PacThemActivity game;

	@Before
	public void forgetSettings() throws ReflectiveOperationException {
		// This clears the process-wide sound setting, so the assertions on music and sounds
		// playing see the default from preferences.
		Screen.forgetSoundSetting();
	}

	/**
	 * The world is always 1. setup() runs through resume, so the level is loaded and the countdown
	 * already reads 3 when start returns.
	 */
	private void start(final int pLevel) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), PacThemActivity.class);
		intent.putExtra("LevelNumber", pLevel);
		intent.putExtra("WorldNumber", 1);
		controller = Robolectric.buildActivity(PacThemActivity.class, intent).setup();
		game = controller.get();
	}

	/**
	 * Starts a level, counts down to GO, holds the enemies where they are (so that only the test meets them) and
	 * waits until the countdown's layer has faded.
	 */
	private void play(final int pLevel) {
		start(pLevel);
		// 3.1 s takes the countdown past 3 to GO, and the game is then running.
		idle(3.1);
		assertTrue(game.getGameIsRunning());
		// Enemies are stopped only after play has begun, since the first test shows they start
		// moving then.
		for (final Enemy enemy : this.<ArrayList<Enemy>> field("enemies")) {
			enemy.stop();
		}
		// Another 3.1 s lets the countdown's layer leave the HUD, so hudScene() returns null.
		idle(3.1);
		assertSame(null, hudScene());
	}

	private <T> T field(final String pName) {
		return get(game, pName);
	}

	private Rectangle bar() {
		return field("energyBar");
	}

	private OverLayerScene overlay() {
		return field("mOverScene");
	}

	private String text(final Object pOwner, final String pName) {
		return ((Text) get(pOwner, pName)).getText().toString();
	}

	private boolean visible(final String pButton) {
		return ((Sprite) get(overlay(), pButton)).isVisible();
	}

	private Scene hudScene() {
		// The HUD's child scene: InitScene during a countdown, the overlay when paused or when the
		// level is over, and null while play goes on.
		return ((Scene) field("mHUD")).getChildScene();
	}

	private void putAtPlayer(final Entity pEntity) {
		// Putting the entity at the player's top-left makes the two overlap. The 0.1 s idle lets
		// the game's update run and handle the touch.
		pEntity.setPosition(game.getPacMan().getX(), game.getPacMan().getY());
		idle(0.1);
	}

	/** Puts the player's body at a pixel position (its top-left), as the game converts it. */
	private void movePlayerTo(final float pX, final float pY) {
		((Body) field("pacmanBody")).setTransform((pX + 16) / 32f, (pY + 16) / 32f, 0);
	}

	private void stick(final int pAction, final float pDeltaX, final float pDeltaY) {
		// For example, stick(ACTION_DOWN, 0, -60) presses 60 px above the base's middle, which the
		// movement test shows sends the player up.
		touch(game, pAction, STICK_X + pDeltaX, STICK_Y + pDeltaY);
	}

	private void tapAt(final float[] pPoint) {
		tap(game, pPoint[0], pPoint[1]);
	}

	private boolean playing(final String pAudio) {
		return ((BaseAudioEntity) field(pAudio)).isPlaying();
	}

	/** Waits until the game's clock has just counted a second, so that the next second's costs come later. */
	private void justAfterASecond() {
		// Polls every 0.02 s until the clock text changes. A test can then read the bar and act
		// before the next per-second cost of 5 is taken.
		final String time = text(game, "TextCurrentTime");
		while (time.equals(text(game, "TextCurrentTime"))) {
			idle(0.02);
		}
	}

	/** Moves the dots where the test will not take the player. */
	private void clearTheWay() {
		// With the dots moved out of the way, a jump of the player's body onto a bonus only meets
		// that bonus, so the score counts the bonus alone.
		for (final Dot dot : game.getWhiteDots()) {
			dot.setPosition(700, 400);
		}
		game.getRedDots().get(0).setPosition(700, 400);
	}

	/** Fills the bar to one point below full and lets the player eat a white dot. */
	private void fillTheBar() {
		// 199 plus the 5 that a white dot adds passes the full 200 in one bite.
		bar().setWidth(199);
		putAtPlayer(game.getWhiteDots().get(0));
	}

	@Test
	public void theLevelLoadsAndTheCountdownStartsPlay() {
		start(1);

		// Level 1's start: player at (64, 232), 14 white dots, 1 red dot, 1 enemy and a bar of
		// 100.
		assertEquals(64, game.getPacMan().getX(), 0.5);
		assertEquals(232, game.getPacMan().getY(), 0.5);
		assertFalse(game.getWallList().isEmpty());
		assertEquals(14, game.getWhiteDots().size());
		assertEquals(1, game.getRedDots().size());
		assertEquals(1, this.<ArrayList<?>> field("enemies").size());
		assertEquals(100, bar().getWidth(), 0.01);
		assertEquals("1", text(game, "TextWorldNumber"));
		assertEquals("1", text(game, "TextLevelNumber"));
		assertTrue(hudScene() instanceof InitScene);
		assertEquals("3", text(hudScene(), "textCountdown"));
		assertFalse(game.getGameIsRunning());

		final Enemy enemy = this.<ArrayList<Enemy>> field("enemies").get(0);
		final float enemyX = enemy.getX();
		idle(3.5);

		assertEquals("GO!", text(get(game, "mInitScene"), "textCountdown"));
		assertTrue(game.getGameIsRunning());
		assertTrue(playing("musicWorld_1"));
		// Once play has begun, the enemy has moved by more than 1 px.
		assertNotEquals(enemyX, enemy.getX(), 1);
	}

	@Test
	public void theStickMovesTurnsAndAnimatesThePlayerUntilAWallStopsIt() {
		play(1);
		final int tile = ((TiledSprite) game.getPacMan()).getCurrentTileIndex();

		stick(MotionEvent.ACTION_DOWN, 0, -60);
		idle(0.5);
		assertTrue(game.getPacMan().getY() < 200);
		// Pushing up turns the player 180 degrees and advances its animation tile.
		assertEquals(180, Math.abs(game.getPacMan().getRotation()), 0.5);
		assertNotEquals(tile, ((TiledSprite) game.getPacMan()).getCurrentTileIndex());
		idle(3);

		// Row 0 of the maze is a wall from y 32 to 48.
		assertEquals(48, game.getPacMan().getY(), 1);
		assertEquals(64, game.getPacMan().getX(), 1);
		// The camera's centre has moved left of 400, the middle of the 800-wide camera.
		assertTrue(game.getEngine().getCamera().getCenterX() < 400);
		stick(MotionEvent.ACTION_UP, 0, -60);

		// Standing still costs 5 a second.
		final float energy = bar().getWidth();
		idle(2);
		// Two seconds of standing still at 5 a second take 10 off the bar.
		assertEquals(energy - 10, bar().getWidth(), 0.01);
	}

	@Test
	public void aWhiteDotScoresGrowsTheBarAndJumpsAway() {
		play(1);
		final Dot dot = game.getWhiteDots().get(0);
		justAfterASecond();
		final float energy = bar().getWidth();

		putAtPlayer(dot);

		// A white dot gives 50 points and adds 5 to the bar.
		assertEquals(50, game.getCurrentScore());
		assertEquals(energy + 5, bar().getWidth(), 0.01);
		assertEquals(0xb2 / 255f, bar().getGreen(), 0.01);
		assertEquals("1", game.getWhiteCollected());
		assertTrue(Screen.describe(game).contains("[+5]"));
		// The dot has jumped elsewhere, so it no longer overlaps the player.
		assertFalse(game.getPacMan().collidesWith(dot));
		idle(1);
		assertEquals(0xb1 / 255f, bar().getGreen(), 0.01);
	}

	@Test
	public void dotsJumpOnTheirOwnTimers() {
		play(1);
		final Dot dot = game.getWhiteDots().get(0);
		final float x = dot.getX();
		final float y = dot.getY();

		idle(5);

		assertTrue(dot.getX() != x || dot.getY() != y);
	}

	@Test
	public void aRedDotShrinksTheScoreAndTheBar() {
		play(1);
		justAfterASecond();
		putAtPlayer(game.getWhiteDots().get(0));
		final float energy = bar().getWidth();

		putAtPlayer(game.getRedDots().get(0));

		// After a white dot gave 50, a red dot takes the score back to 0 and takes 10 off the bar.
		assertEquals(0, game.getCurrentScore());
		assertEquals(energy - 10, bar().getWidth(), 0.01);
		assertEquals(0xcf / 255f, bar().getRed(), 0.01);
		assertEquals("1", game.getRedCollected());
	}

	@Test
	public void touchingAnEnemyFailsTheLevel() {
		play(1);

		putAtPlayer(this.<ArrayList<Enemy>> field("enemies").get(0));

		// On failure the overlay becomes the child of both the main scene and the HUD.
		assertSame(overlay(), ((Scene) field("mMainScene")).getChildScene());
		assertSame(overlay(), hudScene());
		assertEquals(game.getString(R.string.OverLayer_TextTitle_LevelFailed), text(overlay(), "TextTitle"));
		assertTrue(visible("ButtonRestart") && visible("ButtonExit"));
		assertFalse(visible("ButtonResume") || visible("ButtonNext"));
		assertFalse(((Rectangle) field("infoBar")).isVisible());
		assertFalse(playing("musicWorld_1"));
	}

	@Test
	public void anEmptyBarFailsTheLevel() {
		play(1);
		bar().setWidth(1);

		// At width 1 the per-second cost drains the bar, and the assertion shows it stops at 0
		// rather than going below.
		idle(1.2);

		assertEquals(0, bar().getWidth(), 0.01);
		assertEquals(game.getString(R.string.OverLayer_TextTitle_LevelFailed), text(overlay(), "TextTitle"));
	}

	@Test
	public void theEnergyBonusShowsOnALowBarAndMultipliesIt() {
		play(1);
		final Energy energy = this.<ArrayList<Energy>> field("energies").get(0);
		idle(1);
		assertFalse(energy.isVisible());

		bar().setWidth(60);
		idle(0.8);
		// The bonus only appears once the bar is low. It is hidden at 100 and shown within 0.8 s
		// at 60.
		assertTrue(energy.isVisible());

		justAfterASecond();
		final float width = bar().getWidth();
		putAtPlayer(energy);

		// For example, a width of 55 becomes 55 × 1.4 + 10 = 87.
		assertEquals(width * 1.4f + 10, bar().getWidth(), 0.01);
		assertEquals(110, game.getCurrentScore());
		assertFalse(energy.isVisible());
	}

	@Test
	public void theEnergyBonusShowsAtMostItsCountWithItsDelayBetween() {
		play(1);
		final Energy energy = this.<ArrayList<Energy>> field("energies").get(0);
		bar().setWidth(60);
		idle(0.2);
		assertTrue(energy.isVisible());

		// Visible for its duration (8 s after it grew), then it waits its delay (12 s).
		bar().setWidth(60);
		idle(9.5);
		assertFalse(energy.isVisible());
		// Each setWidth(60) before a wait keeps the bar low against the cost of 5 a second, so
		// only the bonus's own timers decide whether it shows.
		bar().setWidth(60);
		idle(10);
		assertFalse(energy.isVisible());
		bar().setWidth(60);
		idle(3);
		assertTrue(energy.isVisible());

		// Shown twice: it does not come back, though the bar stays low.
		bar().setWidth(60);
		idle(9.5);
		assertFalse(energy.isVisible());
		// Even with the bar held at 70 for two waits of 6.5 s, the bonus stays hidden.
		for (int i = 0; i < 2; i++) {
			bar().setWidth(70);
			idle(6.5);
			assertFalse(energy.isVisible());
		}
	}

	@Test
	public void pausingKeepsTheTimeLeftOfTheEnergyBonus() {
		play(1);
		final Energy energy = this.<ArrayList<Energy>> field("energies").get(0);
		bar().setWidth(60);
		// After 4 of its 8 seconds the bonus is still visible.
		idle(4);
		assertTrue(energy.isVisible());

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(20);
		tapAt(RESUME_OR_NEXT);
		idle(3);
		// The 20 s pause did not count: 3 s after resuming, 7 s have run and the bonus still
		// shows. After 3 s more, 10 s have run and it is gone.
		assertTrue(energy.isVisible());

		idle(3);
		assertFalse(energy.isVisible());
	}

	@Test
	public void anEnergyBonusWithNoVisibilityDurationGoesThroughAPause() {
		play(1);
		final ArrayList<Energy> energies = field("energies");
		final Energy energy = new Energy(0, 0, energies.get(0).getTextureRegion(), game.getVertexBufferObjectManager(),
				this.<Scene> field("mMainScene"), game, game.getEngine());
		// The second argument is 0, the visibility duration in this test's case. A pause followed
		// by an immediate resume must leave the HUD empty and the bonus shown.
		energy.init(0.35f, 0, 1.4f, 10, 2, 12);
		energies.set(0, energy);
		bar().setWidth(60);
		idle(0.2);
		assertTrue(energy.isVisible());

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tapAt(RESUME_OR_NEXT);
		idle(0.5);
		assertSame(null, hudScene());
		assertTrue(energy.isVisible());
	}

	@Test
	public void theSpeedBonusSpeedsThePlayerUpForItsTime() {
		play(1);
		final SpeedBonus bonus = this.<ArrayList<SpeedBonus>> field("speedBonuses").get(0);
		idle(1);
		assertTrue(bonus.isVisible());
		assertEquals(450, bonus.getX(), 0.01);
		assertEquals(250, bonus.getY(), 0.01);

		clearTheWay();
		movePlayerTo(450, 250);
		idle(0.2);

		// The bonus multiplies speed 4.3 by 1.5, giving 6.45, and scores 50. After 6.2 s the speed
		// is 4.3 again.
		assertEquals(4.3f * 1.5f, (float) field("pacmanSpeed"), 0.01);
		assertEquals(50, game.getCurrentScore());
		assertFalse(bonus.isVisible());
		idle(6.2);
		assertEquals(4.3f, (float) field("pacmanSpeed"), 0.01);
	}

	@Test
	public void reachingAnEdgeWrapsThePlayerToTheOppositeSide() {
		play(1);

		movePlayerTo(796, 232);
		idle(0.2);

		// Placed at x 796, past the right edge, the player wraps to x 16 with its y kept.
		assertEquals(16, game.getPacMan().getX(), 1);
		assertEquals(232, game.getPacMan().getY(), 1);
		assertTrue(playing("soundTeleport"));
	}

	@Test
	public void timeCountsUpAndItsBonusIsAddedWhenTheLevelIsDone() {
		play(1);
		justAfterASecond();
		final int time = Integer.parseInt(text(game, "TextCurrentTime"));
		putAtPlayer(game.getWhiteDots().get(0));
		idle(1);
		assertEquals(String.valueOf(time + 1), text(game, "TextCurrentTime"));

		fillTheBar();

		// 50 + 50 for the dots, and (score / seconds) x 10 for the time, as of the last second.
		final int timeBonus = (50 / (time + 1)) * 10;
		// The division is on ints. For example, with time 4 the bonus is (50 / 5) × 10 = 100, so
		// the score is 200.
		assertEquals(100 + timeBonus, game.getCurrentScore());
		assertEquals(String.valueOf(timeBonus), text(overlay(), "TextTimeBonusValue"));
	}

	@Test
	public void aFullBarFinishesTheLevelAndSavesTheHighscore() {
		play(1);

		fillTheBar();

		assertEquals(game.getString(R.string.OverLayer_TextTitle_LevelDone), text(overlay(), "TextTitle"));
		assertTrue(visible("ButtonNext") && visible("ButtonRestart") && visible("ButtonExit"));
		assertFalse(visible("ButtonResume"));
		// The saved highscore equals the score reached, time bonus included.
		assertEquals(game.getCurrentScore(), ((PacManDatabase) field("pacmanDatabase")).getLevelHighscore(1, 1));
	}

	@Test
	public void theWorldsLastLevelEndsInWorldDone() {
		play(10);

		fillTheBar();

		assertEquals(game.getString(R.string.OverLayer_TextTitle_WorldDone), text(overlay(), "TextTitle"));
		assertTrue(visible("ButtonNext") && visible("ButtonExit"));
		// The world's last level offers Next and Exit, but no Restart.
		assertFalse(visible("ButtonRestart") || visible("ButtonResume"));
	}

	@Test
	public void nextLoadsTheNextLevelAndCountsDownAgain() {
		play(9);
		fillTheBar();

		tapAt(RESUME_OR_NEXT);

		assertEquals(10, game.getCurrentLevel());
		assertEquals("10", text(game, "TextLevelNumber"));
		assertTrue(hudScene() instanceof InitScene);
		assertEquals("LEVEL 10", text(hudScene(), "textLevel"));
		assertEquals("3", text(hudScene(), "textCountdown"));
		assertFalse(game.getGameIsRunning());
		assertEquals(48, game.getPacMan().getX(), 1);
		// Level 10 starts the player at (48, 248), not at level 1's (64, 232).
		assertEquals(248, game.getPacMan().getY(), 1);
		idle(3.5);
		assertTrue(game.getGameIsRunning());
	}

	@Test
	public void nextAfterTheWorldsLastLevelSaysSoAndCloses() {
		play(10);
		fillTheBar();

		tapAt(RESUME_OR_NEXT);

		assertEquals(game.getString(R.string.OverLayer_NoMoreWorldInBeta), ShadowToast.getTextOfLatestToast());
		idle(2.8);
		// The activity finishes between 2.8 s and 3.1 s after the toast.
		assertFalse(game.isFinishing());
		idle(0.3);
		assertTrue(game.isFinishing());
	}

	@Test
	public void theBackKeyPausesAndResumeGoesOn() {
		play(1);

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals(game.getString(R.string.OverLayer_TextTitle_GamePaused), text(overlay(), "TextTitle"));
		assertTrue(visible("ButtonResume") && visible("ButtonRestart") && visible("ButtonExit"));
		final String time = text(game, "TextCurrentTime");
		idle(3);
		// While paused the clock text does not change.
		assertEquals(time, text(game, "TextCurrentTime"));

		tapAt(RESUME_OR_NEXT);
		// Resume puts the controller back as the main scene's child, and 1.1 s later the clock has
		// counted one more second.
		assertSame(game.getController(), ((Scene) field("mMainScene")).getChildScene());
		assertTrue(((Rectangle) field("infoBar")).isVisible());
		idle(1.1);
		assertEquals(String.valueOf(Integer.parseInt(time) + 1), text(game, "TextCurrentTime"));

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tapAt(EXIT);
		assertTrue(game.isFinishing());
	}

	@Test
	public void leavingTheGameAndComingBackPausesIt() {
		play(1);

		controller.pause().resume();

		// Pausing and resuming the activity leaves the game on its paused overlay.
		assertSame(overlay(), hudScene());
		assertEquals(game.getString(R.string.OverLayer_TextTitle_GamePaused), text(overlay(), "TextTitle"));
	}

	@Test
	public void restartResetsTheLevelAndCountsDownAgain() {
		play(1);
		putAtPlayer(game.getWhiteDots().get(0));
		movePlayerTo(300, 100);
		// The level is played a little, for a score and some time, before an enemy ends it, so the
		// restart has state to reset.
		idle(1.5);
		putAtPlayer(this.<ArrayList<Enemy>> field("enemies").get(0));

		tapAt(RESTART);

		assertEquals(0, game.getCurrentScore());
		assertEquals("0", text(game, "TextCurrentTime"));
		assertEquals(100, bar().getWidth(), 0.01);
		assertTrue(hudScene() instanceof InitScene);
		assertEquals("3", text(hudScene(), "textCountdown"));
		assertEquals(64, game.getPacMan().getX(), 1);
		assertEquals(232, game.getPacMan().getY(), 1);
		idle(3.5);
		assertTrue(game.getGameIsRunning());
	}

	@Test
	public void aShortTapOnTheStickJumps() {
		play(1);
		assertFalse(playing("soundJump"));

		stick(MotionEvent.ACTION_DOWN, 0, 0);
		// A press and release with no time between count as a jump: the jump sound plays and the
		// player scales above 1.
		stick(MotionEvent.ACTION_UP, 0, 0);
		idle(0.2);

		assertTrue(playing("soundJump"));
		assertTrue(game.getPacMan().getScaleX() > 1);
	}

	@Test
	public void rightHandedPlayersGetTheStickOnTheRight() {
		// commit() writes the setting at once, before the activity reads it in start.
		RuntimeEnvironment.getApplication().getSharedPreferences("PacManSharedPreferences", Context.MODE_PRIVATE).edit().putBoolean("IsLeftHanded", false).commit();

		start(1);

		// Right-handed, the stick's base sits at x 800 - 128 - 62.5 = 609.5.
		assertEquals(800 - 128 - 62.5f, game.getController().getControlBase().getX(), 0.01);
	}
}
