/*
 * Builds a grid of level buttons for one world from the database, slides the grid in and out, and
 * reports taps on enabled levels through a callback. loadLevelsOfWorld must run before show or
 * hide, because both move levelPlaceHolder, which is null until the first load. The grid is
 * rebuilt only when the world changes; for the same world only the enabled state and star count of
 * each sprite are refreshed. A level is enabled when it comes first, or when the level before it
 * has a highscore above zero. onAreaTouched shrinks a pressed sprite and, on release, either fires
 * the callback or shows a toast.
 */
package com.dordalia.games.android.pacman2013lite.scene;

import android.graphics.Color;
import android.widget.Toast;

import com.dordalia.games.android.pacman2013lite.R;
import com.dordalia.games.android.pacman2013lite.Utils;
import com.dordalia.games.android.pacman2013lite.activity.MainMenuActivity;
import com.dordalia.games.android.pacman2013lite.db.PacManDatabase;
import com.dordalia.games.android.pacman2013lite.db.model.Level;
import com.dordalia.games.android.pacman2013lite.interfaces.ICallback;
import com.dordalia.games.android.pacman2013lite.interfaces.ILevelItemCallback;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManScene;
import com.dordalia.games.android.pacman2013lite.objects.LevelSprite;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;

public class LevelChooserScene extends CameraScene implements IPacManConstants, IPacManScene, IOnAreaTouchListener {
	private BaseGameActivity context;
	private Engine mEngine;
	private Camera mCamera;
	private Font _fontKristen36;
	/**
	 * levelRows and levelColumns are recomputed for each world; lastLoadedWorld of -1 means no
	 * grid has been built yet.
	 */
	private int 
	levelRows = 1, levelColumns = 1,
	maxLevelColumns = 5,
	padding = 10,
	spriteWidth = 128, spriteHeight = 128,
	lastLoadedWorld = -1;
	private Rectangle levelPlaceHolder;
	private PacManDatabase db;
	private ArrayList<LevelSprite> levelSprites;
	private ILevelItemCallback onLevelSelectedCallback;

	public LevelChooserScene(MainMenuActivity _context, Camera _mCamera, Engine _mEngine) {
		super(_mCamera);
		context = _context;
		mEngine = _mEngine;
		mCamera = _mCamera;
		db = _context.getPacManDatabase();
		levelSprites = new ArrayList<LevelSprite>();
	}

	@Override
	public void loadResources() {
		FontFactory.setAssetBasePath("font/");
		ITexture fontKristenTexture = new BitmapTextureAtlas(context.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		_fontKristen36 = FontFactory.createFromAsset(context.getFontManager(), fontKristenTexture, context.getAssets(), "kristen.ttf", 36, true, Color.WHITE);
		_fontKristen36.load();
	}

	@Override
	public void create() {
		this.setBackgroundEnabled(false);
		this.setOnAreaTouchListener(this);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		// The scene stays hidden until show is called.
		setVisible(false);
	}

	@Override
	public void destroy() {
	}

	@Override
	public void show(boolean withAnimation, final ICallback callback) {
		setVisible(true);
		
		if(withAnimation) {
			levelPlaceHolder.setPosition(-levelPlaceHolder.getWidth(), levelPlaceHolder.getY());
			mEngine.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// The end x is half the free width; for a 5-column grid of width
					// 5*128+4*10=680 on an 800-wide camera it is 60.
					levelPlaceHolder.registerEntityModifier(new MoveXModifier(0.2f, -levelPlaceHolder.getWidth(), (CAMERA_WIDTH - levelPlaceHolder.getWidth())*0.5f));	
				}
			});
		}else {
			levelPlaceHolder.setPosition((CAMERA_WIDTH - levelPlaceHolder.getWidth())*0.5f, levelPlaceHolder.getY());
		}
		
		if(callback != null) {
			if(!withAnimation)
				callback.onCallback();
			else 
				this.registerEntityModifier(new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						callback.onCallback();
					}
				}));
		}
	}

	@Override
	public void hide(boolean withAnimation, final ICallback callback) {
		if(withAnimation) {
			// The animated path only slides the grid off the left edge and leaves the scene
			// visible; only the non-animated path calls setVisible(false).
			levelPlaceHolder.registerEntityModifier(new MoveXModifier(0.2f, levelPlaceHolder.getX(), -levelPlaceHolder.getWidth()));
		}else {
			setVisible(false);
		}
		
		if(callback != null) {
			if(!withAnimation)
				callback.onCallback();
			else 
				this.registerEntityModifier(new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						callback.onCallback();
					}
				}));
		}
	}
	
	/**
	 * Each sprite is unregistered as a touch area before it is detached and disposed, so no stale
	 * sprite can still be hit.
	 */
	private void resetSprites() {
		for(LevelSprite ls : levelSprites) {
			if(ls != null) {
				unregisterTouchArea(ls);
				ls.detachSelf();
				ls.onDestroy();
				ls.dispose();
			}
		}
		
		levelSprites.clear();
	}
	
	public void loadLevelsOfWorld(int worldNumber) {
		// For the same world, sprite positions are kept and only the database is queried again, so
		// highscores and stars earned since the last load appear.
		if(lastLoadedWorld == worldNumber) {
			for(LevelSprite ls : levelSprites) {
				if(ls.getLevelNumber() == 1) {
					ls.setEnabled(true, 0);
				}else {
					// Level n is unlocked by a highscore above zero on level n-1 of the same
					// world.
					ls.setEnabled(db.getLevelHighscore((ls.getLevelNumber() - 1 ), ls.getWorldNumber()) > 0, 0);
				}
				
				ls.setStarCount(db.getLevel(ls.getLevelNumber(), ls.getWorldNumber()).getStarCount());
			}
			
			return;
		}
		
		resetSprites();
		// The old grid's container goes too, before a new one is built below.
		if(levelPlaceHolder != null) {
			levelPlaceHolder.detachSelf();
			levelPlaceHolder.dispose();
		}
		
		Utils.Log.i("Loading levels of world: " + worldNumber);
		int lCount = db.getLevelsCount(worldNumber);
		// Example: 7 levels with a maximum of 5 columns give 5 columns and ((7-1)/5)+1 = 2 rows,
		// so the container is 5*128+4*10 = 680 wide and 2*128+10 = 266 high.
		levelColumns = lCount > maxLevelColumns?maxLevelColumns:lCount;
		levelRows =  ((lCount - 1) / maxLevelColumns) +1;
		levelPlaceHolder = new Rectangle(0, 0, (levelColumns*spriteWidth) + ((levelColumns - 1)*padding), (levelRows * spriteHeight) + ((levelRows-1)*padding), context.getVertexBufferObjectManager());
		levelPlaceHolder.setPosition((CAMERA_WIDTH - levelPlaceHolder.getWidth()) * 0.5f, (CAMERA_HEIGHT - levelPlaceHolder.getHeight()) * 0.5f);
		// The container is transparent; only its sprite children are drawn.
		levelPlaceHolder.setAlpha(0);
		
		ArrayList<Level> levels = db.getLevels(worldNumber);
		
		for(int i = 0; i < levels.size(); i++) {
			Level lvl = levels.get(i);
			// j is the row and i % levelColumns the column, each step being the sprite size plus
			// padding; with 5 columns, i=6 lands at row 1, column 1, position (138, 138).
			int j = i / levelColumns;
			LevelSprite lvlSpr = new LevelSprite((i % levelColumns * spriteWidth) + (i%levelColumns * padding), (spriteHeight * j) + (padding * j), context);
			// Here the unlock check uses the previous entry in list order, while the refresh path
			// uses level number minus one, so the two agree when getLevels lists levels in number
			// order.
			lvlSpr.initSprite(lvl.getNumber(), worldNumber, (i==0)?true:levels.get(i-1).getHighscore() > 0, lvl.getStarCount());
			levelSprites.add(lvlSpr);
			levelPlaceHolder.attachChild(lvlSpr);
			registerTouchArea(lvlSpr);
		}
		
		attachChild(levelPlaceHolder);
		// The world is recorded only after the build finishes, so the next call for the same world
		// takes the refresh path.
		lastLoadedWorld = worldNumber;
	}
	
	public void setOnLevelSelectedCallback(ILevelItemCallback callback) {
		onLevelSelectedCallback = callback;
	}

	@Override
	public boolean onAreaTouched(TouchEvent _event, ITouchArea _area, float x,
			float y) {

		// Every sprite is compared with the touched area to find the one that was hit.
		for(LevelSprite lvl : levelSprites) {
			if(_area.equals(lvl)) {
				if(_event.isActionUp()) {
					// Any release restores the pressed scale of 0.8, even when the finger ends
					// outside the sprite.
					lvl.setScale(1.0f);

					// Because touches are bound on ACTION_DOWN, the release reaches this sprite
					// even if the finger moved away, so a level is selected only when the release
					// is inside it.
					if (_area.contains(_event.getX(), _event.getY())) {
						if(lvl.isEnabled()) {
							if(onLevelSelectedCallback != null)
								onLevelSelectedCallback.onCallback(lvl.getLevelNumber(), lvl.getWorldNumber());
						}else {
							Utils.toast(context.getString(R.string.LevelChooser_UnavailableLevelMessage), Toast.LENGTH_SHORT, context);
						}
					}
				} else if (_event.isActionDown()) {
					lvl.setScale(0.8f);
				}
			}
		}

		return true;
	}
}
