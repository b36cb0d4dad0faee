/*
 * Runs one playable maze level as an AndEngine game activity. It loads textures, fonts, sounds and
 * music, builds a zero-gravity Box2D world, and then reads a level XML whose element handlers
 * create walls, dots, bonuses and enemies and reset the player. Play is driven by the analog
 * on-screen control listener: on each control report it moves the player body, advances its
 * animation, drains or refills the energy bar and tests collisions, while a one-second timer
 * counts elapsed time during play. The energy bar doubles as level progress: filling the container
 * completes the level and emptying it fails the level, and either outcome raises the overlay
 * scene. The overlay's restart and next-level buttons reset shared state and put the init scene
 * back on the HUD, while its resume button hides the overlay and its exit button finishes the
 * activity.
 */
package com.dordalia.games.android.pacman2013lite.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.view.KeyEvent;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dordalia.games.android.pacman2013lite.R;
import com.dordalia.games.android.pacman2013lite.Utils;
import com.dordalia.games.android.pacman2013lite.db.PacManDatabase;
import com.dordalia.games.android.pacman2013lite.factory.SharedResourcesFactory;
import com.dordalia.games.android.pacman2013lite.interfaces.ICallback;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;
import com.dordalia.games.android.pacman2013lite.objects.ColoredRectangle;
import com.dordalia.games.android.pacman2013lite.objects.ColoredText;
import com.dordalia.games.android.pacman2013lite.objects.Dot;
import com.dordalia.games.android.pacman2013lite.objects.Enemy;
import com.dordalia.games.android.pacman2013lite.objects.Energy;
import com.dordalia.games.android.pacman2013lite.objects.SpeedBonus;
import com.dordalia.games.android.pacman2013lite.objects.WallSpriteBody;
import com.dordalia.games.android.pacman2013lite.objects.WallSpritePoolManager;
import com.dordalia.games.android.pacman2013lite.scene.InitScene;
import com.dordalia.games.android.pacman2013lite.scene.OverLayerScene;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.SAXUtils;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.andengine.util.math.MathUtils;
import org.xml.sax.Attributes;

public class PacThemActivity extends SimpleBaseGameActivity implements IPacManConstants {

	private Context ctx;
	
	private PacManDatabase pacmanDatabase;
	private InitScene mInitScene;
	private OverLayerScene mOverScene;
	
	private SmoothCamera mCamera;
	private PhysicsWorld mPhysicsWorld;
	private LevelLoader levelLoader;

	/**
	 * Speed factor multiplied by the knob's axis values to get the body's velocity. Speed bonuses
	 * multiply it, and resetPacmanSpeed or a level restart copies originalPacmanSpeed, read from
	 * the level's pacman element, back into it.
	 */
	private float pacmanSpeed;
	private float originalPacmanSpeed;
	private boolean isSoundEnabled = false;
	private boolean isGameRunning = false;
	
	private float pacmanStartX;
	private float pacmanStartY;
	/**
	 * Distance moved since the last animation frame change. Any positive value advances one frame
	 * and resets it, so the animation steps once on each control report that moved the player.
	 */
	private float animDistance = 0;
	
	private BitmapTextureAtlas mSpeedTextureAtlas;
	private ITextureRegion speedTextureRegion;
	private BitmapTextureAtlas mEnergyTextureAtlas;
	private ITextureRegion energyTextureRegion;
	private BitmapTextureAtlas mBitmapTextureAtlas;
	private ITiledTextureRegion pacmanTiledTextureRegion;
	private ITextureRegion mEnemyTextureRegion;
	private BitmapTextureAtlas mOnScreenControlTexture;
	private ITextureRegion mOnScreenControlBaseTextureRegion;
	private ITextureRegion mOnScreenControlKnobTextureRegion;
	private BitmapTextureAtlas dotTextureAtlas;
	private ITiledTextureRegion dotTiledTextureRegion;
	
	private Sprite background;
	private Sprite mEnemySprite;
	private TiledSprite pacman;
	private Rectangle wallsContainer;
	
	/**
	 * The entity lists are filled by the level loader handlers and emptied by resetSprites. Both
	 * the collision loop and checkEntityPosition walk them.
	 */
	private ArrayList<Dot> dots = null;
	private ArrayList<Dot> redDots = null;
	private ArrayList<Energy> energies = null;
	private ArrayList<SpeedBonus> speedBonuses = null;
	private ArrayList<Enemy> enemies = null;
	private ArrayList<ColoredText> scorePopups = null;
	private AnalogOnScreenControl analogOnScreenControl;
	private AnalogOnScreenControl.IAnalogOnScreenControlListener controllerListener;
	private float controllerStartX;
	private float controllerStartY;
	private int currentScore = 0;
	private int currentLevel = 1;
	private int currentWorld = 1;
	private int maxLevel;
	private Scene mMainScene;
	private HUD mHUD;
	
	private Font mFont;
	private Font mFontMedium;
	private Font mFontBig;
	
	private Music musicWorld_1;
	private Music musicWorld_2;
	private ArrayList<WallSpriteBody> wallsList;
	private FixtureDef wallFixtureDef;
	private Body wallBody;
	private Body pacmanBody;
	
	/**
	 * Wall occupancy grid indexed [column][row], 50 columns by 28 rows of 16-pixel cells. It is
	 * set from the level blueprint and cleared by resetWallSprites.
	 */
	private boolean [][] wallCoords;
	
	private BitmapTextureAtlas bgLightTextureAtlas;
	private ITextureRegion bgTextureRegion;
	private String bgFileName;
	private BitmapTextureAtlas wallTextureAtlas;
	private ITextureRegion wallTextureRegion;
	private String wallFileName;
	private String pacmanFileName;
	
	private Sound soundHamm;
	private Sound soundSmash;
	private Sound soundFail;
	private Sound soundCompleteLvl;
	private Sound soundCompleteWrld;
	private Sound soundBonus;
	private Sound soundTeleport;
	private Sound soundHighScore;
	private Sound soundSigh;
	private Sound soundClick;
	private Sound soundJump;
	
	private ColoredRectangle infoBar;
	private Text TextWorld;
	private Text TextLevel;
	private Text TextPacMan;
	private Text TextTime;
	private ColoredText TextLevelNumber;
	private ColoredText TextWorldNumber;
	private ColoredText WorldLevelNumber;
	private ColoredText TextCurrentTime;
	
	private String color;
	private float scale;
	/**
	 * Attributes of the dot element being parsed, held here only to pass to initNewDot.
	 */
	private float point;
	private float tickTime;
	
	/**
	 * Width in pixels of the energy bar container, which the bar must reach to complete the level.
	 * The 200 default holds only until a level element is parsed.
	 */
	private float maxHp = 200.0f;
	private float startHp;
	
	private int whiteDotNumber = 0;
	private int redDotNumber = 0;
	
	/**
	 * Pixels taken off the energy bar on each one-second tick whose latest control report showed
	 * no movement.
	 */
	private float energyLossOnStanding = 5.0f;
	
	private ColoredRectangle energyBarContainer;
	private ColoredRectangle energyBar;

	private Text TextEnergy;

	private TimerHandler finishGame;

	private TimerHandler showHighScore;

	private TimerHandler highScoreSound;
	private TimerHandler gameTime;
	private int currentTime = 0;

	/**
	 * Recomputed on each tick from score and elapsed seconds, then added to the score when a level
	 * or world completes.
	 */
	private float timeBonus = 0;
	private Vector2 pacmanVelocity;
	private int whiteCollected = 0;
	private int redCollected = 0;
	/**
	 * Pixels moved since the last movement drain. Each time it passes 14, the bar loses 0.55 px
	 * and the counter restarts at zero, discarding the excess.
	 */
	private float doneDistance = 0;
	/**
	 * Body angle in degrees after the last processed report. It is reapplied while the knob is
	 * centred, so the player keeps facing its last direction.
	 */
	private float lastAngle;

	private Text textCountdown;

	/**
	 * Player sprite position, read at the start of each control report and again after the
	 * movement calls.
	 */
	private float x2;

	/**
	 * Player position at the end of the previous processed report, used as the origin for the next
	 * distance sample. Resets and teleports set it to the start or landing spot.
	 */
	private float x1;

	private float y2;

	private float y1;

	/**
	 * Length in pixels of the latest report's movement. Zero means the player stood still, which
	 * the one-second tick penalises.
	 */
	private float distance;
	
	/**
	 * Retrieves current used Font
	 * @return Font - current used font
	 */
	public Font getCurrentFont() {
		return mFont;
	}

	/**
	 * Gets the current score
	 * @return int
	 */
	public int getCurrentScore() {
		return this.currentScore;
	}
	
	/**
	 * Gets the current score as string
	 * @return String
	 */
	public String getCurrentScoreString() {
		return String.valueOf(this.currentScore);
	}
	
	/**
	 * Gets the current world
	 * @return int
	 */
	public int getCurrentWorld() {
		return this.currentWorld;
	}
	
	/**
	 * Gets the current level
	 * @return int
	 */
	public int getCurrentLevel() {
		return this.currentLevel;
	}
	
	/**
	 * Retrieves the pacman in the scene
	 * @return Sprite
	 */
	public Sprite getPacMan() {
		return pacman;
	}
	
	/**
	 * Retrieves the on-screen controller
	 * @return AnalogOnScreenControl
	 */
	public AnalogOnScreenControl getController() {
		return analogOnScreenControl;
	}

	/**
	 * Gets the collected white dot count as string
	 * @return String
	 */
	public String getWhiteCollected() {
		return String.valueOf(whiteCollected);
	}

	/**
	 * Gets the collected red dot count as string
	 * @return string
	 */
	public String getRedCollected() {
		return String.valueOf(redCollected);
	}
	
	
	/**
	 * Gets the calculated time bonus as string
	 * @return String
	 */
	public String getTimeBonus() {
		return String.valueOf((int) timeBonus);
	}
	
	/**
	 * Retrieves the white dotlist
	 * @return ArrayList
	 */
	public ArrayList<Dot> getWhiteDots() {
		return this.dots;
	}
	
	/**
	 * Retrieves the red dotlist
	 * @return ArrayList
	 */
	public ArrayList<Dot> getRedDots() {
		return this.redDots;
	}
	
	/**
	 * Gets the list of all walls sprites and bodies (WallSpriteBody)
	 * @return ArrayList
	 */
	public ArrayList<WallSpriteBody> getWallList() {
		return wallsList;
	}
	
	/**
	 * Gets the boolean value of a wall block on the wall coordinates
	 * @param _col
	 * @param _row
	 * @return boolean
	 */
	public boolean getWallByCoord(int _col, int _row) {
		// Column first: col runs 0..49 and row 0..27, and values outside those ranges throw
		// ArrayIndexOutOfBoundsException. The result is true where the loaded blueprint had an
		// 'x'.
		return wallCoords[_col][_row];
	}
	
	/**
	 * Starts the game and background tick handler, music etc.
	 */
	public void startGame() {
		Utils.Log.i("Starting the game..");
		isGameRunning = true;
		// Rearms the one-shot one-second timer. Its callback only rearms itself while the game
		// runs, so time stops counting after stopGame until this is called again.
		gameTime.reset();
		
		for (Enemy en : this.enemies) {
			en.start();
		}
		
		// Only worlds 1 and 2 have a track; any other world plays no music.
		if (this.currentWorld == 1) {
			SharedResourcesFactory.manageMusic(this.musicWorld_1, SOUND_PLAY);
		} else if (this.currentWorld == 2) {
			SharedResourcesFactory.manageMusic(this.musicWorld_2, SOUND_PLAY);
		}
	}
	
	/**
	 * Stops moving, tick handler and music
	 */
	public void stopGame() {
		// With the flag cleared, the control listener ignores the knob and the tick stops
		// counting. Unlike showOverLayer, this stops the music rather than pausing it.
		isGameRunning = false;
		
		for (Enemy en : this.enemies) {
			en.stop();
		}
		
		if (this.musicWorld_1 != null) {
			SharedResourcesFactory.manageMusic(this.musicWorld_1, SOUND_STOP);
		}
		if (this.musicWorld_2 != null) { 
			SharedResourcesFactory.manageMusic(this.musicWorld_2, SOUND_STOP);
		}
	}
	
	/**
	 * Gets game running status
	 * @return boolean
	 */
	public boolean getGameIsRunning() {
		return isGameRunning;
	}
	
	/**
	 * Hides the initialize level layer from the scene
	 */
	public void hideInitLayer() {
		// Only the init layer is removed; if the HUD currently shows the overlay, it is left in
		// place.
		if (mHUD.getChildScene() == mInitScene) {
			mHUD.clearChildScene();
		}
	}	
	
	public void resetPacmanSpeed() {
		Utils.Log.i("Speed has been reset from " + String.valueOf(this.pacmanSpeed) + " to " + String.valueOf(this.originalPacmanSpeed));
		this.pacmanSpeed = this.originalPacmanSpeed;
	}
	
	// ---------------------------------------------
	// INITIALIZE METHODS
	// ---------------------------------------------
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Gives the shared factory this activity as its context before any later creation step
		// calls into it, including the settings reads in onCreateResources and resetController.
		SharedResourcesFactory.setContext(this);
		
		// Smooth camera with a horizontal speed limit of 280, a vertical limit of 0 and no zoom
		// change. The control listener later switches it between chasing the player and a fixed
		// centre.
		mCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 280, 0, 0);
		
		// Landscape-fixed output scaled to the CAMERA_WIDTH by CAMERA_HEIGHT ratio. Sound and
		// music must be requested here for the engine's sound and music managers to serve
		// SoundFactory and MusicFactory in onCreateResources.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        
        return engineOptions;
	}

	@Override
	public void onCreateResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		ctx = this;
		
		// The 224x32 atlas holds a 7x1 strip of 32x32 frames. The 32-pixel frame is why later body
		// transforms add 16 to turn a sprite corner into a body centre.
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 224, 32, TextureOptions.BILINEAR);
		this.pacmanTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "pacman_yellow.png", 0, 0, 7, 1);
		this.mBitmapTextureAtlas.load();
		
		// The control base at x 0 and the knob at x 128 share one 256x128 atlas.
		this.mOnScreenControlTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 128, TextureOptions.BILINEAR);
		this.mOnScreenControlBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOnScreenControlTexture, this, "onscreen_control_base.png", 0, 0);
		this.mOnScreenControlKnobTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOnScreenControlTexture, this, "onscreen_control_knob.png", 128, 0);
		this.mOnScreenControlTexture.load();
		
		this.bgLightTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 800, 480, TextureOptions.BILINEAR);
		this.bgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bgLightTextureAtlas, this, "bg_grid_light.png", 0,0);
		this.bgLightTextureAtlas.load();
		
		// The 13x39 atlas holds a 1x3 column of 13x13 dot frames. White dots use frame
		// currentWorld - 1 and red dots use frame 2.
		this.dotTextureAtlas  = new BitmapTextureAtlas(this.getTextureManager(), 13, 39, TextureOptions.BILINEAR);
		this.dotTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.dotTextureAtlas, this, "dot.png", 0,0,1,3);
		this.dotTextureAtlas.load();
		
		this.wallTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 16, 16, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.wallTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.wallTextureAtlas, this, "wall_for_light.png", 0,0);
		this.wallTextureAtlas.load();
		
		this.mEnergyTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.energyTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mEnergyTextureAtlas, this, "icon_energy.png", 0, 0);
		this.mEnergyTextureAtlas.load();
		
		this.mSpeedTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.speedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSpeedTextureAtlas, this, "icon_thunder.png", 0, 0);
		this.mSpeedTextureAtlas.load();
		
		FontFactory.setAssetBasePath("font/");
		// Three bold white fonts at 18, 45 and 85 px; score popups use the 45 px one.
		this.mFont = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 18, Color.WHITE.getABGRPackedInt());
        this.mFont.load();
        
        this.mFontMedium = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 45, Color.WHITE.getABGRPackedInt());
        this.mFontMedium.load();
        
        this.mFontBig = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 85, Color.WHITE.getABGRPackedInt());
        this.mFontBig.load();
        
        // sounds
        SoundFactory.setAssetBasePath("mfx/");
        // A single try block covers all eleven sounds, so an IOException on any file is logged and
        // leaves that field and every later one null.
        try {
        	this.soundHamm = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "crunch.ogg");
        	this.soundSmash = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "smash.ogg");
        	this.soundFail = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "fail.ogg");
        	this.soundCompleteLvl = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "complete_level.ogg");
        	this.soundCompleteWrld = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "complete_world.ogg");
        	this.soundBonus = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "bonus.ogg");
        	this.soundTeleport = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "teleport.ogg");
        	this.soundHighScore = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "highscore.ogg");
        	this.soundSigh = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sigh.ogg");
        	this.soundClick = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click.ogg");
        	this.soundJump = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "jump.ogg");
        } catch (final IOException e) {
            Debug.e(e);
        }
		
        // music
        MusicFactory.setAssetBasePath("mfx/");
        
        try {
            this.musicWorld_1 = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "music_world_1.ogg");
            this.musicWorld_1.setLooping(true);
            // On a MediaPlayer error, the world-1 track is rebuilt from its asset, given this same
            // listener and played again. If the rebuild throws, the previous Music object stays in
            // the field and is reconfigured. Returning false tells Android the error was not
            // handled, so the player's completion callback follows.
            this.musicWorld_1.getMediaPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer player, int what, int extra) {
					Utils.Log.i("xxxxxxxxxxxxxxxxxxxx error " + player + ", " + what + ", " + extra);
					try {
						musicWorld_1 = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), ctx, "music_world_1.ogg");
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					musicWorld_1.setLooping(true);
					musicWorld_1.getMediaPlayer().setOnErrorListener(this);
					SharedResourcesFactory.manageMusic(musicWorld_1, SOUND_PLAY);
					return false;
				}
			});
        } catch (final IOException e) {
            Debug.e(e);
        }
        
        try {
            this.musicWorld_2 = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "music_world_2.ogg");
            this.musicWorld_2.setLooping(true);
            // Same recovery as for the world-1 track, applied to the world-2 track.
            this.musicWorld_2.getMediaPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer player, int what, int extra) {
					Utils.Log.i("xxxxxxxxxxxxxxxxxxxx error " + player + ", " + what + ", " + extra);
					try {
						musicWorld_2 = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), ctx, "music_world_2.ogg");
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					musicWorld_2.setLooping(true);
					musicWorld_2.getMediaPlayer().setOnErrorListener(this);
					SharedResourcesFactory.manageMusic(musicWorld_2, SOUND_PLAY);
					return false;
				}
			});
        } catch (final IOException e) {
            Debug.e(e);
        }
        
        isSoundEnabled = SharedResourcesFactory.getSharedSetting(SETTING_ISSOUNDENABLED);
	}

	@Override
	public Scene onCreateScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		// The database supplies the level count per world and the stored per-level high scores.
		this.pacmanDatabase = new PacManDatabase(this);

		this.mMainScene = new Scene();
		mOverScene = new OverLayerScene(this, this.mEngine, this.mCamera);
		mOverScene.loadResources();
		mOverScene.create();
		
		// World and level come from intent extras; getExtras() must return non-null here or scene
		// creation throws.
		this.currentWorld = this.getIntent().getExtras().getInt(INTENT_WORLD_NUMBER);
		this.currentLevel = this.getIntent().getExtras().getInt(INTENT_LEVEL_NUMBER);
		// Number of levels in the starting world. showOverLayer and loadNextLevel compare
		// currentLevel with it to tell the last level of a world from the others.
		this.maxLevel = pacmanDatabase.getLevelsCount(this.currentWorld);
		this.mInitScene = new InitScene(this, this.mEngine, this.mCamera);
		this.mInitScene.loadResources();
		this.mInitScene.create();
		
		// The theme index is world minus one. It runs before initPool so that the wall pool is
		// built with this theme's wall region.
		initTheme(this.currentWorld - 1);
		WallSpritePoolManager.initPool(this.wallTextureRegion, this);
		
		// Thirty fixed steps per second, zero gravity for top-down movement, sleeping disabled,
		// and 8 velocity and 1 position iteration.
		this.mPhysicsWorld = new FixedStepPhysicsWorld(30, new Vector2(0, 0), false, 8, 1);
		// Transparent rectangle covering the play area below the 32-pixel info bar.
		this.wallsContainer = new Rectangle(0, 32, CAMERA_WIDTH, 448, this.getVertexBufferObjectManager());
		this.wallsContainer.setAlpha(0.0f);
		this.wallsList = new ArrayList<WallSpriteBody>();
		// 50 by 28 cells of 16 px cover 800 by 448 pixels, starting 32 px down the screen.
		final int [] dimensions = {50, 28};
		this.wallCoords = new boolean[dimensions[0]][dimensions[1]];
		// Zero density, friction and restitution, shared by every wall body the blueprint creates.
		this.wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0);
		
		// Order matters here. The controller needs mMainScene, initSprites needs the physics
		// world, initHuds attaches the infoBar made in initSprites, initTexts fills that bar, and
		// the loader must be set up before the first level is read. initCallbacksForButtons needs
		// mOverScene, which was created above.
		initController();
		initSprites();
		initHuds();
		initTexts();
		initLevelLoader();
		loadLevelFromXml(currentLevel, currentWorld);
		initCallbacksForButtons();
		
		// One-shot one-second timer that rearms itself only while the game runs and the overlay is
		// not the main scene's child, so time freezes during pause and after stopGame. currentTime
		// is incremented before the division, so the divisor is at least 1. The division is
		// integer: a score of 95 after 10 s gives 95 / 10 = 9 and a bonus of 90.
		this.gameTime = new TimerHandler(1.0f, false, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler _timerHandler) {
				if (isGameRunning) {
					currentTime++;
					TextCurrentTime.setText(String.valueOf(currentTime));
					timeBonus = (currentScore / currentTime) * 10;
					// Standing still costs 5 px per second. This can take the bar below zero;
					// checkBonuses, on the next moving control report, turns that into a fail and
					// clamps the width.
					if (distance == 0) {
						energyBar.setWidth(energyBar.getWidth() - energyLossOnStanding);
					}
					
					if (mMainScene.getChildScene() != mOverScene) {
						if (isGameRunning) {
							gameTime.reset();
						}
					}
				}
			}
		});
		
		this.mMainScene.registerUpdateHandler(gameTime);
		this.mMainScene.registerUpdateHandler(mPhysicsWorld);
		
		this.mMainScene.setTouchAreaBindingOnActionDownEnabled(true);

		// The level opens with the init scene on the HUD. Play does not begin until startGame is
		// called.
		this.mHUD.setChildScene(mInitScene, false, true, true);
		return this.mMainScene;
	}

	
	
	@Override
    protected void onDestroy() {
    	// Shared resources are disposed first, then each world track is stopped only if it is
    	// playing.
    	SharedResourcesFactory.disposeAll();
    	
    	if (this.musicWorld_1 != null) {
        	if (this.musicWorld_1.isPlaying()) {
        		SharedResourcesFactory.manageMusic(this.musicWorld_1, SOUND_STOP);
        	}
        }
        
        if (this.musicWorld_2 != null) {
        	if (this.musicWorld_2.isPlaying()) {
        		SharedResourcesFactory.manageMusic(this.musicWorld_2, SOUND_STOP);
        	}
        }
    	
		super.onDestroy();
	}

	@Override
    protected void onPause() {
        // Pauses only the tracks that are playing, so the factory is never asked to pause an idle
        // track.
        if (this.musicWorld_1 != null) {
        	if (this.musicWorld_1.isPlaying()) {
        		SharedResourcesFactory.manageMusic(this.musicWorld_1, SOUND_PAUSE);
        	}
        }
        
        if (this.musicWorld_2 != null) {
        	if (this.musicWorld_2.isPlaying()) {
        		SharedResourcesFactory.manageMusic(this.musicWorld_2, SOUND_PAUSE);
        	}
        }

        super.onPause();
    }
    
	@Override
    public synchronized void onResumeGame() {
		SharedResourcesFactory.setContext(this);
        // Before the game is loaded there is no scene to pause, so only a log line is written.
        if (this.isGameLoaded()) {
        	Utils.Log.i("Resuming game...");
            super.onResumeGame();
            
            // After resuming, the player returns to the pause overlay unless the overlay or the
            // init layer is already showing.
            if (mMainScene.getChildScene() != mOverScene) {
            	if (mHUD.getChildScene() != mInitScene) {
            		mOverScene.setMode(OverLayerScene.MODE_PAUSE);
                	showOverLayer(OverLayerScene.MODE_PAUSE, false);
            	}
            }
        } else {
        	Utils.Log.i("Game has not been loaded yet!");
        }
    }
	
	@Override
    public boolean onKeyDown(final int _key, final KeyEvent _keyEvent) {
        boolean handled = false;

        // The back key is always consumed. It opens the pause overlay when neither the overlay nor
        // the init layer shows and otherwise does nothing, so back never closes the activity.
        if(_key == KeyEvent.KEYCODE_BACK && _keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        	
        	if (mMainScene.getChildScene() != mOverScene) {
        		if (mHUD.getChildScene() != mInitScene) {
        			mOverScene.setMode(OverLayerScene.MODE_PAUSE);
                	showOverLayer(OverLayerScene.MODE_PAUSE, false);
        		}
        	}
            handled = true;
        } else {
            handled = super.onKeyDown(_key, _keyEvent);
        }

        return handled;
    }
	
	private void initSprites() {		
		this.background = new Sprite(0, 0, this.bgTextureRegion, this.getVertexBufferObjectManager());
		this.pacman = new TiledSprite(0, 0, this.pacmanTiledTextureRegion, this.getVertexBufferObjectManager());
		// The player gets a dynamic box body sized from its sprite. The connector copies position
		// only; rotation is set by hand in the control listener.
		FixtureDef pacmanFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0);
		this.pacmanBody = PhysicsFactory.createBoxBody(mPhysicsWorld, pacman, BodyDef.BodyType.DynamicBody, pacmanFixtureDef);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(pacman, pacmanBody, true, false));

		// The player and the dots are children of the background, while walls, bonuses and enemies
		// are attached to the main scene directly.
		this.background.attachChild(this.pacman);
		this.infoBar = new ColoredRectangle(0, 0, CAMERA_WIDTH, 32, getVertexBufferObjectManager(), "#070808");

		this.mMainScene.attachChild(this.background);	
		
		// The lists start empty because resetSprites, called from the pacman element handler,
		// iterates them on the very first load.
		this.dots = new ArrayList<Dot>();
		this.redDots = new ArrayList<Dot>();
		this.energies = new ArrayList<Energy>();
		this.speedBonuses = new ArrayList<SpeedBonus>();
		this.enemies = new ArrayList<Enemy>();
		this.scorePopups = new ArrayList<ColoredText>();
	}

	private void initHuds() {
		this.mHUD = new HUD();
		// The HUD follows the camera, so the info bar stays fixed while the camera chases the
		// player.
		mCamera.setHUD(this.mHUD);
		
		this.mHUD.attachChild(this.infoBar);
	}
	
	/**
	 * Labels are laid out left to right inside the info bar, each placed after the previous
	 * element's width plus 5 px within a label and value pair, and 20 px between pairs.
	 */
	private void initTexts() {
		float marginright = 20.0f;
		float y = 5.0f;
		VertexBufferObjectManager vbom = this.getVertexBufferObjectManager();
		
		this.TextWorld = new Text(y, y, this.mFont, getString(R.string.PacThemActivity_TextWorld), vbom);
		this.infoBar.attachChild(this.TextWorld);
		
		this.TextWorldNumber = new ColoredText(this.TextWorld.getX() + this.TextWorld.getWidth() + 5.0f, y, this.mFont, String.valueOf(this.currentWorld), 2, vbom, COLOR_BLUE);
		this.infoBar.attachChild(this.TextWorldNumber);
		
		this.TextLevel = new Text(this.TextWorldNumber.getX() + this.TextWorldNumber.getWidth() + marginright, y, this.mFont, getString(R.string.PacThemActivity_TextLevel), vbom);
		this.infoBar.attachChild(this.TextLevel);
		
		this.TextLevelNumber = new ColoredText(this.TextLevel.getX() + this.TextLevel.getWidth() + 5.0f, y, this.mFont, String.valueOf(this.currentLevel), 2, vbom, COLOR_BLUE);
		this.infoBar.attachChild(this.TextLevelNumber);
		
		this.TextTime = new Text(this.TextLevelNumber.getX() + this.TextLevelNumber.getWidth() + marginright, y, this.mFont, getString(R.string.PacThemActivity_TextTime), vbom);
		this.infoBar.attachChild(this.TextTime);
		
		this.TextCurrentTime = new ColoredText(this.TextTime.getX() + this.TextTime.getWidth() + 5.0f, y, this.mFont, String.valueOf(currentTime), 5, vbom, COLOR_BLUE);
		this.infoBar.attachChild(this.TextCurrentTime);
		
		this.TextEnergy = new Text(this.TextCurrentTime.getX() + this.TextCurrentTime.getWidth() + marginright, y, this.mFont, getString(R.string.PacThemActivity_TextEnergy), vbom);
		this.infoBar.attachChild(this.TextEnergy);
		
		// The container is maxHp wide and the bar startHp wide; startHp is still 0 here until
		// resetTexts sets both from the level. A y of 32 * 0.5 - 5 = 11 centres the 10 px bar in
		// the 32 px info bar.
		this.energyBarContainer = new ColoredRectangle(this.TextEnergy.getX() + this.TextEnergy.getWidth() + 10.0f, this.infoBar.getHeight() * 0.5f - 5.0f, maxHp, 10.0f, vbom, COLOR_WHITE);
		this.energyBar = new ColoredRectangle(0, 0, startHp, 10.0f, this.getVertexBufferObjectManager(), COLOR_BLUE);
		this.energyBarContainer.attachChild(this.energyBar);
		this.infoBar.attachChild(this.energyBarContainer);
		
		// Created first at the bar's width because its own width is known only after construction,
		// then moved to sit 5 px from the right edge.
		this.TextPacMan = new Text(this.infoBar.getWidth(), y, this.mFont, getString(R.string.app_name), vbom);
		this.TextPacMan.setPosition(this.infoBar.getWidth() - this.TextPacMan.getWidth() - 5.0f, y);
		this.infoBar.attachChild(this.TextPacMan);
	}
	
	
	// -----------------------------------------
	// INITIALIZATION RELATED METHODS
	// -----------------------------------------
	
	private void initController() {
		// This listener is the gameplay loop. The control reports its knob every 0.1 s (see
		// resetController), and each report while the game runs either teleports the player or
		// moves it, animates it, drains energy and resolves collisions.
		this.controllerListener = new AnalogOnScreenControl.IAnalogOnScreenControlListener() {
			@Override
			public void onControlChange(BaseOnScreenControl pBaseOnScreenControl,
					float pValueX, float pValueY) {
				
				if (isGameRunning) {
					x2 = pacman.getX();
					y2 = pacman.getY();
					
					// A teleport replaces movement for this report; distance, energy and
					// collisions wait for the next report.
					if (!doTeleportation()) {
						// Velocity is speed times knob axis: speed 5 with knob (0.6, -0.8) gives
						// (3, -4). The pooled vector is returned right after use.
						pacmanVelocity = Vector2Pool.obtain(pacmanSpeed * pValueX, pacmanSpeed * pValueY);
						pacmanBody.setLinearVelocity(pacmanVelocity);
						Vector2Pool.recycle(pacmanVelocity);
						
						// With the knob centred, body and sprite are turned back to lastAngle so a
						// stop keeps the player's facing.
						if ((pValueX == 0) && (pValueY == 0)) {
							pacmanBody.setTransform(pacmanBody.getWorldCenter(), MathUtils.degToRad(lastAngle));
							pacman.setRotation(lastAngle);
						} else {
							// The angle is atan2(-x, y): knob straight down (0, 1) gives 0,
							// straight right (1, 0) gives -90 degrees, and straight up gives 180.
							final float rotationInRad = (float)Math.atan2(-pValueX, pValueY);
							pacmanBody.setTransform(pacmanBody.getWorldCenter(), rotationInRad);
							pacman.setRotation(MathUtils.radToDeg(rotationInRad));
							
							// The camera chases the player while its x lies within 215 px of the
							// control's outer edge (left edge for left-handed, right edge
							// otherwise). Outside that zone it stops chasing and recentres on
							// CENTERX, CENTERY.
							if (SharedResourcesFactory.getSharedSetting(SETTING_ISLEFTHANDED)) {
								if (x2 < controllerStartX + 215) {
									mCamera.setChaseEntity(pacman);
								} else {
									mCamera.setChaseEntity(null);
									mCamera.setCenter(CENTERX, CENTERY);
								}
							} else {
								if (x2 > controllerStartX + mOnScreenControlBaseTextureRegion.getWidth() - 215) {
									mCamera.setChaseEntity(pacman);
								} else {
									mCamera.setChaseEntity(null);
									mCamera.setCenter(CENTERX, CENTERY);
								}
							}
						}
						
						x2 = pacman.getX();
						y2 = pacman.getY();
						
						// Straight-line distance from the previous report's end position; from
						// (100, 50) to (103, 54) it is 5.
						distance = (float) Math.sqrt(Math.abs((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
						doneDistance += distance;
						animDistance += distance;
						if (animDistance > 0) {
							final int tileIdx = pacman.getCurrentTileIndex();
							// Frames wrap from 6 back to 0 across the 7-frame strip.
							if (tileIdx == 6) {
								pacman.setCurrentTileIndex(0);
							} else {
								pacman.setCurrentTileIndex(tileIdx + 1);
							}
							animDistance = 0;
						}
						
						// At 3 px per report, the fifth report brings the counter to 15, which is
						// past 14, so the bar drops 0.55 px and the counter restarts.
						if (doneDistance > 14) {
							energyBar.setWidth(energyBar.getWidth() - 0.55f);
							doneDistance = 0;
						}
						
						// check bonuses appearance
						checkBonuses();
						
						// start collision detection
						if (redDots != null) {
							// Collected dots are not removed but relocated by randomizeDot, so dot
							// counts stay fixed for the level. Each hit's popup goes through
							// setScore, adding point * 10 to the score and point px to the bar,
							// which may end the level.
							for (Dot reddot : redDots) {
								if (pacman.collidesWith(reddot)) {
									reddot.randomizeDot();
									pacman.registerEntityModifier(new SequenceEntityModifier(
											new AlphaModifier(.4f, 1.0f, .1f),
											new AlphaModifier(.7f, .1f, 1.0f)));
									
									SharedResourcesFactory.manageSound(soundSmash, SOUND_PLAY);
									showScorePopup(pacman.getX(), pacman.getY(), COLOR_RED, reddot.getPoint(), true);
									redCollected++;
								}
							}
						}
						
						if (dots != null) {
							// White dots work like red ones, with a scale pulse instead of a fade
							// and a separate counter.
							for (Dot whitedot : dots) {
								if (pacman.collidesWith(whitedot)) {
									whitedot.randomizeDot();
									pacman.registerEntityModifier(new SequenceEntityModifier(
											new ScaleModifier(.25f, 1.0f, 1.5f),
											new ScaleModifier(.25f, 1.5f, 1.0f)));
									
									SharedResourcesFactory.manageSound(soundHamm, SOUND_PLAY);
									showScorePopup(pacman.getX(), pacman.getY(), COLOR_WHITE, whitedot.getPoint(), true);
									whiteCollected++;
								}
							}
						}
						
						if (enemies != null) {
							for (Enemy e: enemies) {
								if ((e != null) && (e.isVisible())) {
									// Touching any visible enemy fails the level. The return skips
									// the rest of the report, so x1, y1 and lastAngle keep their
									// previous values.
									if (pacman.collidesWith(e)) {
										showOverLayer(OverLayerScene.MODE_FAIL, true);
										return;
									}
								}
							}
						}
						
						// check collision with energy bonus
						if (energies != null) {
							for (Energy e : energies) {
								if ((e != null) && (e.isVisible())) {
									// The bar width is first multiplied by value. The popup's
									// setScore then adds scorePlus px and scorePlus * 10 points,
									// and scorePlus is added to the score once more. With bar 50,
									// value 1.5 and scorePlus 20, the bar goes to 75 and then 95
									// (capped at the container width), and the score rises by 220.
									if (pacman.collidesWith(e)) {
										SharedResourcesFactory.manageSound(soundSigh, SOUND_PLAY);
										energyBar.setWidth(energyBar.getWidth() * e.getValue());
										showScorePopup(pacman.getX(), pacman.getY(), COLOR_WHITE, (int) e.getScorePlus(), true);
										currentScore += e.getScorePlus();
										e.hide(true);
									}
								}
							}
						}
						
						if (speedBonuses != null) {
							for (SpeedBonus sb : speedBonuses) {
								if ((sb != null) && (sb.isVisible())) {
									if (pacman.collidesWith(sb)) {
										// The current speed is multiplied, so two pickups with
										// value 2 give four times the level speed until a reset.
										// The score goes up directly, with no popup and no bar
										// change.
										SharedResourcesFactory.manageSound(soundBonus, SOUND_PLAY);
										currentScore += sb.getScorePlus();
										pacmanSpeed = pacmanSpeed * sb.getValue();
										sb.hide(true);
									}
								}
							}
						}
						
						// Stored as the origin for the next report's distance sample.
						x1 = pacman.getX();
						y1 = pacman.getY();
						lastAngle = MathUtils.radToDeg(pacmanBody.getAngle());
					}
				}
			}

			@Override
			public void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl) {
				SharedResourcesFactory.manageSound(soundJump, SOUND_PLAY);
				pacman.registerEntityModifier(new SequenceEntityModifier(
						new ScaleModifier(.25f, 1.0f, 1.5f),
						new ScaleModifier(.25f, 1.5f, 1.0f)));
			}
		};
		
		resetController();
	}

	
	private void initCallbacksForButtons() {
		// Exit closes the activity outright, without a stopGame call.
		ICallback exitButtonCallback = new ICallback() {
			@Override
			public void onCallback() {
				finish();
			}
		};
		
		ICallback resumeButtonCallback = new ICallback() {
			@Override
			public void onCallback() {
				// Resume reuses the toggle in showOverLayer. Since the overlay is showing, the
				// call hides it and restores music and controller, and energies that were paused
				// on show are resumed afterwards.
				showOverLayer(OverLayerScene.MODE_PAUSE, false);
				for (Energy e: energies) {
					if (e.isVisible()) {
						e.resume();
					}
				}
			}
		};
		
		ICallback restartButtonCallback = new ICallback() {
			@Override
			public void onCallback() {
				resetCurrentLevel();
			}
		};
		
		ICallback nextButtonCallback = new ICallback() {
			@Override
			public void onCallback() {
				loadNextLevel();
			}
		};
		
		ICallback dialogClosedCallback = new ICallback() {
			@Override
			public void onCallback() {
				
			}
		};
		
		this.mOverScene.setOnExitButtonClicked(exitButtonCallback);
		this.mOverScene.setOnResumeButtonClicked(resumeButtonCallback);
		this.mOverScene.setOnRestartButtonClicked(restartButtonCallback);
		this.mOverScene.setOnNextButtonClicked(nextButtonCallback);
		this.mOverScene.setOnDialogClosed(dialogClosedCallback);
		
	}
	
	/**
	 * Handlers run in XML document order. The pacman handler resets sprites and texts using maxHp
	 * and startHp, so the level element must come before pacman, and dot, bonus and enemy elements
	 * must come after it or resetSprites removes them.
	 */
	private void initLevelLoader() {
		this.levelLoader = new LevelLoader();
        this.levelLoader.setAssetBasePath("level/");
        
        this.levelLoader.registerEntityLoader("level", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				maxHp = SAXUtils.getFloatAttributeOrThrow(pAttributes, "maxhp");
				startHp = SAXUtils.getFloatAttributeOrThrow(pAttributes, "starthp");
				
				whiteDotNumber = SAXUtils.getIntAttributeOrThrow(pAttributes, "whitedots");
				redDotNumber = SAXUtils.getIntAttributeOrThrow(pAttributes, "reddots");
				
				return null;
			}
		});
        
        this.levelLoader.registerEntityLoader("walls", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				
				// The blueprint is split on whitespace into rows, and each of the first 28 rows
				// needs at least 50 characters or the loop throws. An 'x' at row 0, col 3 puts a
				// sprite at (48, 32) and marks wallCoords[3][0].
				final String[] rows = SAXUtils.getAttributeOrThrow(pAttributes, "blueprint").trim().split("\\s+");
				
				for(int row = 0; row < 28; row++) {
					for (int col = 0; col < 50; col++) {
						if (rows[row].charAt(col) == 'x') {
							Sprite tempSprite = WallSpritePoolManager.getSpriteFromPool();
							tempSprite.setPosition(col * 16, (row * 16) + 32);
							Utils.Log.i("creating wall @ (" + row + ", " + col + ")");
							wallCoords[col][row] = true;
							
							// Static box body sized to the 16 px sprite. It is kept together with
							// the sprite in wallsList so resetWallSprites can destroy the body and
							// return the sprite to the pool.
							wallBody = PhysicsFactory.createBoxBody(mPhysicsWorld, tempSprite, BodyDef.BodyType.StaticBody, wallFixtureDef);
							
							mMainScene.attachChild(tempSprite);
							
							wallsList.add(new WallSpriteBody(wallBody, tempSprite));
						}
					}
				}
				
				return null;
			}
		});
        
        this.levelLoader.registerEntityLoader("pacman", new IEntityLoader() {

			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				// Copied into originalPacmanSpeed here, so restart and resetPacmanSpeed return to
				// this level's value rather than a boosted one.
				pacmanSpeed = SAXUtils.getFloatAttributeOrThrow(pAttributes, "speed");
				originalPacmanSpeed = pacmanSpeed;
				pacmanStartX = SAXUtils.getFloatAttributeOrThrow(pAttributes, "x");
				pacmanStartY = SAXUtils.getFloatAttributeOrThrow(pAttributes, "y");
				
				// Both resets need the start point read just above, and resetTexts applies the
				// maxHp and startHp from the level element.
				resetSprites();
				resetTexts();
				
				return null;
			}
		});
        
        this.levelLoader.registerEntityLoader("dot", new IEntityLoader() {

			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				color = SAXUtils.getAttributeOrThrow(pAttributes, "color");
				scale = SAXUtils.getFloatAttributeOrThrow(pAttributes, "scale");
				point = SAXUtils.getFloatAttributeOrThrow(pAttributes, "point");
				tickTime = SAXUtils.getFloatAttributeOrThrow(pAttributes, "tickTime");
				
				initNewDot(color, scale, point, tickTime);
				
				return null;
			}
		});
        
        this.levelLoader.registerEntityLoader("energyBonus", new IEntityLoader() {

			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				float sap = SAXUtils.getFloatAttributeOrThrow(pAttributes, "showAfterPercent");
				float val = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value");
				float scp = SAXUtils.getFloatAttributeOrThrow(pAttributes, "scorePlus");
				float vis = SAXUtils.getFloatAttributeOrThrow(pAttributes, "visibilityDuration");
				int swcnt = SAXUtils.getIntAttributeOrThrow(pAttributes, "showCount");
				int delay = SAXUtils.getIntAttributeOrThrow(pAttributes, "delayBetween");
				
				// Energy bonuses start hidden; checkBonuses shows one when the bar's fill fraction
				// falls to its showAfterPercent.
				Energy e = new Energy(0,0, energyTextureRegion, getVertexBufferObjectManager(), mMainScene, ctx, mEngine);
				e.init(sap, vis, val, scp, swcnt, delay);
				e.setVisible(false);
				energies.add(e);
				mMainScene.attachChild(e);
				
				return null;
			}
		});
        
        this.levelLoader.registerEntityLoader("speedBonus", new IEntityLoader() {

			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				float val = SAXUtils.getFloatAttributeOrThrow(pAttributes, "value");
				float scp = SAXUtils.getFloatAttributeOrThrow(pAttributes, "scorePlus");
				float vis = SAXUtils.getFloatAttributeOrThrow(pAttributes, "visibilityDuration");
				float st = SAXUtils.getFloatAttributeOrThrow(pAttributes, "speedTime");
				int swcnt = SAXUtils.getIntAttributeOrThrow(pAttributes, "showCount");
				int delay = SAXUtils.getIntAttributeOrThrow(pAttributes, "delayBetween");
				
				SpeedBonus spd = new SpeedBonus(0,0, speedTextureRegion, getVertexBufferObjectManager(), mMainScene, ctx);
				spd.init(vis, val, scp, swcnt, delay, st);
				// Speed bonuses also start hidden and are added to speedBonuses, which
				// checkBonuses and the collision loop read.
				spd.setVisible(false);
				speedBonuses.add(spd);
				mMainScene.attachChild(spd);
				
				return null;
			}
		});  
        
        this.levelLoader.registerEntityLoader("enemy", new IEntityLoader() {

			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				SAXUtils.getAttributeOrThrow(pAttributes, "color");
				float x = SAXUtils.getFloatAttributeOrThrow(pAttributes, "x");
				float y = SAXUtils.getFloatAttributeOrThrow(pAttributes, "y");
				float s = SAXUtils.getFloatAttributeOrThrow(pAttributes, "speed");
				
				// Each enemy is placed and given its speed by init; startGame starts every enemy
				// and stopGame stops them.
				Enemy e = new Enemy(mMainScene, PacThemActivity.this);
				e.init(x, y, s);
				mMainScene.attachChild(e);
				enemies.add(e);
				
				return null;
			}
		});  
        
	}
	
	/**
	 * Colours other than "white" and "red" create nothing.
	 */
	private void initNewDot(String _color, float _scale, float _point, float _tickTime) {
		if (_color.equals("white")) {
			Dot actualDot = new Dot(0, 0, dotTiledTextureRegion, this.getVertexBufferObjectManager(), _scale, _point, _tickTime, mMainScene, this);
			actualDot.setCurrentTileIndex(this.currentWorld - 1);
			this.dots.add(actualDot);
			this.background.attachChild(actualDot);
		} else if (_color.equals("red")) {
			Dot actualDot = new Dot(0, 0, dotTiledTextureRegion, this.getVertexBufferObjectManager(), _scale, _point, _tickTime, mMainScene, this);
			actualDot.setCurrentTileIndex(2);
			this.redDots.add(actualDot);
			this.background.attachChild(actualDot);
		}
	}
	
	private void initTheme(int _themeNumber) {
		// Themes 0, 1 and 2 choose their file names. The new regions are drawn onto the existing
		// atlases at (0, 0), over the earlier images.
		if (_themeNumber == 0) {
			this.bgFileName = "bg_grid_light.png";
			this.pacmanFileName = "pacman_yellow.png";
			this.wallFileName = "wall_for_light.png";
		} else if (_themeNumber == 1) {
			this.bgFileName = "bg_grid_dark.png";
			this.pacmanFileName = "pacman_white.png";
			this.wallFileName = "wall_for_dark.png";
		} else if (_themeNumber == 2) {
			this.bgFileName = "bg_grid_green.png";
			this.pacmanFileName = "pacman_white.png";
			this.wallFileName = "wall_for_light.png";
		}
		
		wallTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.wallTextureAtlas, this, wallFileName, 0,0);
		bgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bgLightTextureAtlas, this, bgFileName, 0,0);
		this.pacmanTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, pacmanFileName, 0, 0, 7, 1);
	}
	
	/**
	 * Increases /decreases score, also shows on bar (animation)
	 * @param _score
	 * @param _withBarAnimation
	 */
	private void setScore(int _score, boolean _withBarAnimation) {
        // The score grows by ten times _score and is floored at 0, while the bar changes by _score
        // px only when animation is requested. With container 200, bar 195 and _score 10, the bar
        // is capped at 200 and the level completes; with bar 2 and _score -3, it reaches -1, is
        // clamped to 0 and the level fails.
        this.currentScore += _score * 10;
        if (this.currentScore < 0) {
        	this.currentScore = 0;
        }
        float energy = this.energyBar.getWidth();
        float maxEnergy = this.energyBarContainer.getWidth();
        if (_withBarAnimation) {
        	if (_score > 0) {
        		this.energyBar.setColor(COLOR_GREEN);
        		if ((_score + energy) > maxEnergy) {
        			this.energyBar.setWidth(maxEnergy);
        		} else {
        			this.energyBar.setWidth(_score + energy);
        		}
        		// After 0.8 s the bar returns to blue and the one-shot timer unregisters itself.
        		TimerHandler energyBarGain = new TimerHandler(0.8f, false, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler _timerHandler) {
						energyBar.setColor(COLOR_BLUE);
						mMainScene.unregisterUpdateHandler(_timerHandler);
					}
				});
        		this.mMainScene.registerUpdateHandler(energyBarGain);
        	} else if (_score < 0) {
        		this.energyBar.setColor(COLOR_RED);
        		this.energyBar.setWidth(_score + energy);
        		TimerHandler energyBarLoss = new TimerHandler(0.8f, false, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler _timerHandler) {
						energyBar.setColor(COLOR_BLUE);
						mMainScene.unregisterUpdateHandler(_timerHandler);
					}
				});
        		this.mMainScene.registerUpdateHandler(energyBarLoss);
        	}        	
        }
        
        // Keeps the overlay's score display in step with currentScore.
        this.mOverScene.setScore(this.currentScore);
        
        energy = this.energyBar.getWidth();
        maxEnergy = this.energyBarContainer.getWidth();
        // The end test runs even without animation. World complete is chosen when currentLevel
        // equals maxLevel, level complete otherwise.
        if (energy >= maxEnergy) {
        	showOverLayer((this.currentLevel == this.maxLevel) ? OverLayerScene.MODE_WORLDCOMPLETE : OverLayerScene.MODE_LVLCOMPLETE, true);
        } else if (energy <= 0) {
        	this.energyBar.setWidth(0.0f);
        	showOverLayer(OverLayerScene.MODE_FAIL, true);
        }
	}	
	
	private void loadLevelFromXml(int _level, int _world) {
		try {
            // World 1, level 3 reads "level/world1_level3.xml". An IOException is logged and the
            // level keeps whatever was parsed before the failure.
            this.levelLoader.loadLevelFromAsset(this.getAssets(), "world" + _world + "_level" + _level + ".xml");
            
            this.pacmanDatabase.getLevel(_level, _world);
            
            // Dots are placed only after the whole file is parsed, when walls, bonuses and enemies
            // already exist.
            randomizeDots();
        } catch (final IOException e) {
            Debug.e(e);
        }
	}
	
	private void loadNextLevel() {		
        // After the last level, play moves to level 1 of the next world. Reaching world 2 shows a
        // toast and finishes the activity 3 s later through a timer on the overlay scene, leaving
        // the overlay up.
        if (this.currentLevel == this.maxLevel) {
        	// next world, first level
        	this.currentLevel = 1;
        	this.currentWorld++;
        	if (this.currentWorld == 2) {
        		Utils.toast(getString(R.string.OverLayer_NoMoreWorldInBeta), Toast.LENGTH_LONG, this);
        		this.finishGame = new TimerHandler(3.0f, false, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler _timerHandler) {
						finish();
					}
				});
        		this.mOverScene.registerUpdateHandler(this.finishGame);
        		return;
        	}
        	
        	this.initTheme(this.currentWorld - 1);
        } else {
        	// next level in this world
        	this.currentLevel++;
        }

        // Clearing child scenes removes the overlay from both scenes and the controller from the
        // main scene, and walls go back to the pool before the new blueprint is read.
        this.mMainScene.clearChildScene();
		this.mHUD.clearChildScene();
		
        this.resetWallSprites();
        this.loadLevelFromXml(currentLevel, currentWorld);
	    this.x1 = pacmanStartX;
		this.y1 = pacmanStartY;
		// With 32 px per meter, (x + 16) / 32 puts the body centre on the 32 px sprite's centre: a
		// start x of 384 gives 12.5 m.
		this.pacmanBody.setTransform((x1 + 16) / PIXEL_TO_METER_RATIO_DEFAULT, (y1 + 16) / PIXEL_TO_METER_RATIO_DEFAULT, 0.0f);
		this.pacmanBody.setLinearVelocity(0.0f, 0.0f);
		resetController();
		
		if (!this.infoBar.isVisible()) {
			this.infoBar.setVisible(true);
		}
		
		// Play stays stopped behind the init scene until startGame is called.
		stopGame();
		this.mInitScene.init();
		this.mHUD.setChildScene(mInitScene, false, true, true);
    }
	
	/**
	 * Resets the pacman and removes every dot, enemy, bonus and score popup
	 */
	private void resetSprites() {
		this.x1 = pacmanStartX;
		this.y1 = pacmanStartY;
		this.pacman.setPosition(this.pacmanStartX, this.pacmanStartY);
		this.pacmanBody.setTransform((x1 + 16) / PIXEL_TO_METER_RATIO_DEFAULT, (y1 + 16) / PIXEL_TO_METER_RATIO_DEFAULT, 0.0f);
		this.pacmanBody.setLinearVelocity(0.0f, 0.0f);
		
		// Every entity is set to ignore updates, detached and disposed, and then the lists are
		// cleared. Walls are not touched here.
		if (!this.dots.isEmpty()) {
			for (Dot dot : this.dots) {
				dot.setIgnoreUpdate(true);
				dot.detachSelf();
				dot.dispose();
			}
		}
		
		if (!this.redDots.isEmpty()) {
			for (Dot dot : this.redDots) {
				dot.setIgnoreUpdate(true);
				dot.detachSelf();
				dot.dispose();
			}
		}
		
		if (!this.energies.isEmpty()) {
			for (Energy e : this.energies) {
				e.setIgnoreUpdate(true);
				e.detachSelf();
				e.dispose();
			}
		}
		
		if (!this.speedBonuses.isEmpty()) {
			for (SpeedBonus sb : this.speedBonuses) {
				sb.setIgnoreUpdate(true);
				sb.detachSelf();
				sb.dispose();
			}
		}
		
		if (!this.enemies.isEmpty()) {
			for (Enemy en : this.enemies) {
				en.setIgnoreUpdate(true);
				en.detachSelf();
				en.dispose();
			}
		}
		
		if (!this.scorePopups.isEmpty()) {
			for (ColoredText scp : this.scorePopups) {
				scp.setIgnoreUpdate(true);
				scp.detachSelf();
				scp.dispose();
			}
		}
		
		this.dots.clear();
		this.redDots.clear();
		this.energies.clear();
		this.speedBonuses.clear();
		this.enemies.clear();
		this.scorePopups.clear();
	}
	
	/**
	 * Resets every text on the HUD
	 */
	private void resetTexts() {
		// Counters go to zero. The container is set to maxHp and the bar to startHp, so maxhp 200
		// with starthp 100 starts the level half full.
		this.currentScore = 0;
		this.currentTime = 0;
		this.redCollected = 0;
		this.whiteCollected = 0;
		this.mOverScene.setScore(this.currentScore);
		
		if (this.soundHighScore != null) {
			this.soundHighScore.stop();
		}
		this.mOverScene.unregisterUpdateHandler(this.showHighScore);
		this.mOverScene.unregisterUpdateHandler(this.highScoreSound);
		
		this.TextWorldNumber.setText(String.valueOf(this.currentWorld));
		this.TextLevelNumber.setText(String.valueOf(this.currentLevel));
		this.TextCurrentTime.setText(String.valueOf(this.currentTime));
		
		this.energyBarContainer.setWidth(maxHp);
		this.energyBar.setWidth(startHp);
	}
	
	/**
	 * Returns all Sprite and Body of walls back to the pool to reuse
	 */
	private void resetWallSprites() {
		Utils.Log.i("Body count before: " + String.valueOf(mPhysicsWorld.getBodyCount()));
		
		// Entries without a sprite are skipped. For the others, the body is destroyed in the
		// physics world and the sprite is returned to the pool.
		for(final WallSpriteBody ws : this.wallsList) {
			if (ws.getSprite() != null) {
				ws.getSprite().detachSelf();
				this.mPhysicsWorld.destroyBody(ws.getBody());
				WallSpritePoolManager.sendItemToPool(ws.getSprite());
			}
		}
		
		// Walks the whole 50 by 28 grid; here the index named row runs over the 50 columns.
		for (int col = 0; col < 28; col++) {
			for (int row = 0; row < 50; row++) {
				if (wallCoords[row][col]) {
					wallCoords[row][col] = false;
				}
			}
		}
		
		Utils.Log.i("Body count after: " + String.valueOf(mPhysicsWorld.getBodyCount()));
		this.wallsList.clear();
	}
	
	/**
	 * Resets the current level.
	 */
	private void resetCurrentLevel() {
		// Restart keeps the loaded walls and entities. The camera snaps to centre, counters and
		// bar reset, the player returns to start, dots are relocated, bonuses are hidden and
		// reinitialised, enemies are repositioned and speed is restored, and then the init scene
		// shows with play stopped.
		mCamera.setChaseEntity(null);
		mCamera.setCenterDirect(CENTERX, CENTERY);
		this.mMainScene.clearChildScene();
		this.mHUD.clearChildScene();
		
		this.resetTexts();
		
		this.x1 = pacmanStartX;
		this.y1 = pacmanStartY;
		this.pacman.setPosition(this.pacmanStartX, this.pacmanStartY);
		this.pacmanBody.setTransform((x1 + 16) / PIXEL_TO_METER_RATIO_DEFAULT, (y1 + 16) / PIXEL_TO_METER_RATIO_DEFAULT, 0.0f);
		this.pacmanBody.setLinearVelocity(0.0f, 0.0f);
		this.pacman.setCurrentTileIndex(0);
		
		for (Dot dot : dots) {
			dot.randomizeDot();
		}
		
		for (Dot dot : redDots) {
			dot.randomizeDot();
		}
		
		for (Energy e : energies) {
			e.setVisible(false);
			e.reInit();
		}
		
		for (SpeedBonus spd : speedBonuses) {
			spd.setVisible(false);
			spd.reInit();
		}
		
		for (Enemy enm : enemies) {
			enm.randomizePosition();
		}
		
		resetController();
		this.pacmanSpeed = this.originalPacmanSpeed;
		
		if (!this.infoBar.isVisible()) {
			this.infoBar.setVisible(true);
		}
		
		stopGame();
		this.mInitScene.init();
		this.mHUD.setChildScene(mInitScene, false, true, true);
	}
	
	/**
	 * Reset analog-on-screen control with proper position and references to View
	 */
	private void resetController() {
		float controlX;
		// Left-handed players get the control at the left padding. Otherwise it sits its base
		// width plus 62.5 px in from the right edge. Either way it is one padding above the
		// bottom.
		if (SharedResourcesFactory.getSharedSetting(SETTING_ISLEFTHANDED)) {
			controlX = CONTROLLER_PADDING;
		} else {
			controlX = CAMERA_WIDTH - this.mOnScreenControlBaseTextureRegion.getWidth() - 62.5f;
		}
		float y = CAMERA_HEIGHT - this.mOnScreenControlBaseTextureRegion.getHeight() - CONTROLLER_PADDING;
		controllerStartX = controlX;
		controllerStartY = y;
		
		// The old control is detached and disposed so that only one control reports to the
		// listener.
		if (analogOnScreenControl != null) {
			analogOnScreenControl.detachSelf();
			analogOnScreenControl.dispose();
		}
		
		// The control reports every 0.1 s, and a touch shorter than 200 ms counts as a click.
		this.analogOnScreenControl = new AnalogOnScreenControl(controlX, y, this.mCamera, this.mOnScreenControlBaseTextureRegion, this.mOnScreenControlKnobTextureRegion, 0.1f, 200, this.getVertexBufferObjectManager(), controllerListener);
        analogOnScreenControl.getControlBase().setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        analogOnScreenControl.getControlBase().setAlpha(0.5f);
        // The base is scaled by 1.25 around (0, 128), and the knob is then re-centred on the
        // scaled base.
        analogOnScreenControl.getControlBase().setScaleCenter(0, 128);
        analogOnScreenControl.getControlBase().setScale(1.25f);
        analogOnScreenControl.getControlKnob().setScale(1.25f);
        analogOnScreenControl.refreshControlKnobPosition();
		
		// The control lives as the main scene's child scene, so any setChildScene or
		// clearChildScene on mMainScene removes it. That is why the hide path and the reset paths
		// call this method afterwards.
		this.mMainScene.setChildScene(this.analogOnScreenControl);
	}
	
	private void showOverLayer(int _mode, boolean _withMode) {
		// Energies pause only when the layer shows; pausing again on hide would take the elapsed time off twice.
		for (Energy e : energies) {
			// A visible energy bonus is paused only while the HUD does not yet show the overlay,
			// that is, on the showing half of the toggle.
			if (e.isVisible() && this.mHUD.getChildScene() != mOverScene) {
				e.pause();
			}
		}
		
		// Without _withMode, the overlay keeps the mode set by the caller, as the pause paths do
		// before calling.
		if (_withMode) {
			switch (_mode) {
			case OverLayerScene.MODE_FAIL:
				this.mOverScene.setMode(OverLayerScene.MODE_FAIL);
				SharedResourcesFactory.manageSound(this.soundFail, SOUND_PLAY);
				break;
			
			case OverLayerScene.MODE_LVLCOMPLETE:
				// The float bonus is added with truncation to int, so 300 plus 90.0 gives 390. The
				// high score check then sees the updated score.
				this.currentScore += this.timeBonus;
				checkHighScore();
				this.mOverScene.setMode(OverLayerScene.MODE_LVLCOMPLETE);
				SharedResourcesFactory.manageSound(this.soundCompleteLvl, SOUND_PLAY);
				break;
				
			case OverLayerScene.MODE_WORLDCOMPLETE:
				this.currentScore += this.timeBonus;
				checkHighScore();
				this.mOverScene.setMode(OverLayerScene.MODE_WORLDCOMPLETE);
				SharedResourcesFactory.manageSound(this.soundCompleteWrld, SOUND_PLAY);
				break;
			}
		}
		
		// The method toggles. If neither scene shows the overlay, it is shown on both, the info
		// bar is hidden and music pauses. Otherwise the overlay is hidden, both child scenes are
		// cleared, the bar returns, music plays and the control is rebuilt.
		if ((this.mMainScene.getChildScene() != mOverScene) && (this.mHUD.getChildScene() != mOverScene)) {
			this.mMainScene.setChildScene(this.mOverScene, false, true, true);
			this.mHUD.setChildScene(mOverScene, false, true, true);
			this.mOverScene.show(false, null);
			
			this.infoBar.setVisible(false);
			
			if (this.currentWorld == 1) {
				SharedResourcesFactory.manageMusic(this.musicWorld_1, SOUND_PAUSE);
			} else if (this.currentWorld == 2) {
				SharedResourcesFactory.manageMusic(this.musicWorld_2, SOUND_PAUSE);
			}
		} else {
            this.mOverScene.hide(false, null);
            this.mMainScene.clearChildScene();
            this.mHUD.clearChildScene();
            this.infoBar.setVisible(true);
            
            if (this.currentWorld == 1) {
				SharedResourcesFactory.manageMusic(this.musicWorld_1, SOUND_PLAY);
			} else if (this.currentWorld == 2) {
				SharedResourcesFactory.manageMusic(this.musicWorld_2, SOUND_PLAY);
			}
            
            resetController();
		}
	}
	
	
	private void showScorePopup(float _x, float _y, String _color, int _score, boolean _withBarAnimation) {
		
		// A score of 5 reads "+5", while -3 and 0 read "-3" and "0". The text starts 20 px above
		// the given point and fades over 0.85 s while rising 50 px over 1.2 s.
		final ColoredText scorePopup = new ColoredText(_x, _y - 20, this.mFontMedium, (_score > 0 ? "+" + String.valueOf(_score) : String.valueOf(_score)), 10, this.getVertexBufferObjectManager(), _color);
		scorePopups.add(scorePopup);
		this.background.attachChild(scorePopup);
		scorePopup.registerEntityModifier(new AlphaModifier(.85f, 1, 0));
		scorePopup.registerEntityModifier(new MoveYModifier(1.2f, scorePopup.getY(), scorePopup.getY() - 50));
		
		// Removal at 1.2 s matches the move duration. isDisposed guards against resetSprites
		// having disposed the popup first. The one-shot timer then takes itself off the scene.
		TimerHandler hidePopScore = new TimerHandler(1.2f, false, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler _timerHandler) {
				scorePopup.detachSelf();
				if (!scorePopup.isDisposed()) {
					scorePopup.dispose();
				}
				scorePopups.remove(scorePopup);
				mMainScene.unregisterUpdateHandler(_timerHandler);
			}
		});
		
		this.mMainScene.registerUpdateHandler(hidePopScore);
		
		// Every popup also feeds setScore, so popups are the path by which dot and energy pickups
		// change score and bar.
		setScore(_score, _withBarAnimation);
	}
	
    private void checkHighScore() {
    	// The stored high score is replaced only when the current score is strictly higher.
    	int currentHigh = this.pacmanDatabase.getLevelHighscore(this.currentLevel, this.currentWorld); 
    	if ( currentHigh < this.currentScore) {
    		this.pacmanDatabase.setLevelHighscore(this.currentLevel, this.currentWorld, this.currentScore);
    	}
    }
    
    private void checkBonuses() {
    	// The fail check does not return, so the energy pass below still runs with the clamped
    	// width of 0.
    	if (this.energyBar.getWidth() <= 0) {
    		this.energyBar.setWidth(0.0f);
        	showOverLayer(OverLayerScene.MODE_FAIL, true);
    	}
    	
    	if (this.energies.size() > 0) {
    		float energy = this.energyBar.getWidth();
            float maxEnergy = this.energyBarContainer.getWidth();
            
            // Fill fraction of the bar: bar 60 in a 200 container gives 0.3, which shows any
            // hidden energy with showAfterPercent of 0.4 or more whose canShow allows it.
            float percent = energy / maxEnergy;
            
    		for (Energy e : this.energies) {
    			if ((!e.isVisible()) && (e.canShow())) {
    				if (percent <= e.getShowAfterEnergyPercent()) {
    					e.randomizePosition();
    					e.show();
    				}
    			}
    		}
    	}
    	
    	if (this.speedBonuses.size() > 0) {
    		SpeedBonus spd = this.speedBonuses.get(0);
    		spd.setPosition(450,250);
    		spd.show();
    	}
    }
	
	private void randomizeDots() {
		for (Dot d:redDots) {
			d.randomizeDot();
		}
		
		for (Dot d : dots) {
			d.randomizeDot();
		}
	}
	
	 /**
	  * True only if the shape is more than 50 px from the player, clear of the control base,
	  * touching no wall, more than 50 px from every other energy and speed bonus, and more than 30
	  * px from every other dot. Comparing by identity lets a shape skip itself.
	  */
	 public boolean checkEntityPosition(final Shape _shape) {
	     if (Utils.isFurtherThan(_shape, this.pacman, 50)
	    	&& (this.analogOnScreenControl == null || !_shape.collidesWith(this.analogOnScreenControl.getControlBase()))) {
	         for (final WallSpriteBody w : this.wallsList) {
	             if (w.getSprite().collidesWith(_shape)) {
	                 return false;
	             }
	         }
	         
	         for (Energy e : energies) {
	        	 if (_shape != e) {
	        		 if (!Utils.isFurtherThan(_shape, e,50)) {
	        			 return false;
	        		 }
	        	 }
	         }
	         
	         for (SpeedBonus s : speedBonuses) {
	        	 if (_shape != s) {
	        		 if (!Utils.isFurtherThan(_shape, s,50)) {
	        			 return false;
	        		 }
	        	 }
	         }
	         
	         for (Dot d : redDots) {
	        	 if (_shape != d) {
	        		 if (!Utils.isFurtherThan(_shape, d, 30)) {
	        			 return false;
	        		 }
	        	 }
	         }

	         for (Dot d : dots) {
	        	 if (_shape != d) {
	        		 if (!Utils.isFurtherThan(_shape, d, 30)) {
	        			 return false;
	        		 }
	        	 }
	         }
	         
	         return true;
	     } else {
	         return false;
	     }
	 }
	 
	 private boolean doTeleportation() {
		 boolean teleport = true;
		 float x = this.x2;
		 float y = this.y2;
		 float border = 5.0f;
		 
		 // Only one edge is handled per call, checked in the order right, left, bottom, top. A
		 // sprite at the right border lands at x 16, which the conversion below turns into (16 +
		 // 16) / 32 = 1.0 m. The top test adds 32 for the info bar.
		 if (this.x2 >= CAMERA_WIDTH - border) {
			x = 16;
			Utils.Log.i("teleport 1");
		 } else if (this.x2 <= border) {
			x = 784;
			Utils.Log.i("teleport 2");
		 } else if (this.y2 >= CAMERA_HEIGHT - border) {
			y = 48;
			Utils.Log.i("teleport 3");
		 } else if (this.y2 <= border + 32) {
			y = 464;
			Utils.Log.i("teleport 4");
		 } else {
			 teleport = false;
		 }
		 
		 if (teleport) {
			 SharedResourcesFactory.manageSound(soundTeleport, SOUND_PLAY);
			 // pixels to physics meters (32 px per meter)
			 x = (x + 16) / PIXEL_TO_METER_RATIO_DEFAULT;
			 y = (y + 16) / PIXEL_TO_METER_RATIO_DEFAULT;
			 pacmanBody.setTransform(x, y, pacmanBody.getAngle());
			 pacman.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(.175f, 1.0f, .3f), new AlphaModifier(.175f, .3f, 1.0f)));
			 // x1/y1 are reset to the landing spot so the next distance sample does not count the
			 // jump as travelled distance. The sprite follows the body only on the next physics
			 // step, so the spot comes from the body's new place.
			 this.x1 = x * PIXEL_TO_METER_RATIO_DEFAULT - 16;
			 this.y1 = y * PIXEL_TO_METER_RATIO_DEFAULT - 16;
			 this.lastAngle = MathUtils.radToDeg(pacmanBody.getAngle());
		 }
		 return teleport;
	 }
}
