/*
 * Builds a 128-pixel level-select tile out of a two-frame block image, the level number and a row
 * of three star sprites taken from a shared pool. initSprite must run first. It stores the level
 * data, loads the tile's own textures and font, sets up the star pool and attaches the children.
 * Only after that can setEnabled, setStarCount or onDestroy be used, since they work on those
 * sprites. The star state codes are mapped to frames of a three-frame star strip, and onDestroy
 * hands the stars back to the pool and unloads what loadResources loaded.
 */
package com.dordalia.games.android.pacman2013lite.objects;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class LevelSprite extends Rectangle {
	
	private BaseGameActivity context;
	
	private TiledSprite blockSprite;
	private TiledSprite star1Sprite;
	private TiledSprite star2Sprite;
	private TiledSprite star3Sprite;
	private Text levelNumberText;
	
	private BitmapTextureAtlas spriteTextureAtlas;
	private ITiledTextureRegion spriteTextureRegion;
	
	private BitmapTextureAtlas starsTextureAtlas;
	private ITiledTextureRegion starsTextureRegion;
	
	private int levelNumber = 0;
	private int worldNumber = 0;
	private int starsCount = 0;
	
	private boolean isEnabled = false;
	
	/**
	 * State codes for a star, not frame indexes: getStarSprite maps disabled to frame 2, gained to
	 * frame 0 and not gained to frame 1.
	 */
	private final int STAR_DISABLED = 0;
	private final int STAR_GAINED = 1;
	private final int STAR_NOT_GAINED = 2;
	
	
	//Fonts
	private Font _fontKristen64;
	
	/**
	 * The tile is fixed at 128x128, the size of one block frame.
	 */
	public LevelSprite(float pX, float pY, BaseGameActivity context){
		super(pX, pY, 128, 128, context.getVertexBufferObjectManager());
		
		this.context = context;
	}
	
	private void loadResources(){
		final TextureManager txManager = this.context.getTextureManager();
		
		// A 256x128 atlas split into two 128x128 frames; setEnabled shows frame 0 for an open
		// level and frame 1 for a locked one.
		spriteTextureAtlas = new BitmapTextureAtlas(txManager, 256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		spriteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTextureAtlas, this.context, "main/level_blocks.png", 0, 0, 2, 1);
		
		spriteTextureAtlas.load();
		
		// 117x37 split three ways gives 39-pixel star frames: 0 gained, 1 not gained, 2 disabled.
		starsTextureAtlas = new BitmapTextureAtlas(txManager, 117, 37, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		starsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(starsTextureAtlas, this.context, "main/stars.png", 0, 0, 3, 1);
		
		starsTextureAtlas.load();
		
		//fonts
		final ITexture fontKristenTexture = new BitmapTextureAtlas(txManager, 256, 256, TextureOptions.BILINEAR);
	    this._fontKristen64 = FontFactory.createFromAsset(this.context.getFontManager(), fontKristenTexture, this.context.getAssets(),"kristen.ttf", 64f, true, 0xFFFFFFFF);

	    this._fontKristen64.load();
	    
		// Each call builds a new shared pool over this tile's star region and replaces the
		// previous one.
		StarSpritePoolManager.initPool(starsTextureRegion, this.context);
	}
	
	private void create(){
		VertexBufferObjectManager vxBufferManager = this.context.getVertexBufferObjectManager();
		
		blockSprite = new TiledSprite(0f, 0f, spriteTextureRegion, vxBufferManager);
		
		// An enabled tile keeps the sprite's starting frame 0.
		if(!isEnabled){
			this.blockSprite.setCurrentTileIndex(1);
		}
		
		levelNumberText = new Text(0f, 5f, this._fontKristen64, Integer.toString(levelNumber), vxBufferManager);
		// Centres the number across the block: with a 40-pixel-wide text the x is (128 - 40) * 0.5
		// = 44.
		levelNumberText.setPosition((blockSprite.getWidth() - levelNumberText.getWidth())*0.5f, levelNumberText.getY());
		levelNumberText.setColor("#1d1d1d");
		
		// Star n is gained when starsCount is at least n, so a starsCount of 2 gives gained,
		// gained, not gained; a disabled tile shows all three as disabled.
		int star1State = (!isEnabled) ? STAR_DISABLED : ((starsCount >= 1) ? STAR_GAINED : STAR_NOT_GAINED);
		star1Sprite = getStarSprite(star1State);
		// The stars sit 40 pixels apart, one more than a 39-pixel frame.
		star1Sprite.setPosition(7f, 83f);
		
		int star2State = (!isEnabled) ? STAR_DISABLED : ((starsCount >= 2) ? STAR_GAINED : STAR_NOT_GAINED);
		star2Sprite = getStarSprite(star2State);
		star2Sprite.setPosition(47f, 83f);
		
		int star3State = (!isEnabled) ? STAR_DISABLED : ((starsCount >= 3) ? STAR_GAINED : STAR_NOT_GAINED);
		star3Sprite = getStarSprite(star3State);
		star3Sprite.setPosition(87f, 83f);
		
		this.attachChild(this.blockSprite);
		this.attachChild(this.levelNumberText);
		this.attachChild(this.star1Sprite);
		this.attachChild(this.star2Sprite);
		this.attachChild(this.star3Sprite);
		
		// Zero alpha hides the rectangle's own fill so the block image forms the visible tile.
		this.setAlpha(0);
	}
	
	/**
	 * Returns the three stars to the pool and unloads the tile's own textures and font. The stars
	 * are detached first so a recycled sprite is not still drawn under this tile. Calling this
	 * twice recycles the same sprites twice.
	 */
	public void onDestroy(){
		star1Sprite.detachSelf();
		star2Sprite.detachSelf();
		star3Sprite.detachSelf();
		
		StarSpritePoolManager.sendItemToPool(star1Sprite);
		StarSpritePoolManager.sendItemToPool(star2Sprite);
		StarSpritePoolManager.sendItemToPool(star3Sprite);
		
		spriteTextureAtlas.unload();
		starsTextureAtlas.unload();
		_fontKristen64.getTexture().unload();
		_fontKristen64.unload();
	}
	
	private TiledSprite getStarSprite(int type){
		// The frame is set only for the three known codes; any other value leaves the frame
		// unchanged.
		TiledSprite spr = StarSpritePoolManager.getSpriteFromPool();
		
		switch(type){
			case STAR_DISABLED:
				spr.setCurrentTileIndex(2);
				break;
			case STAR_GAINED:
				spr.setCurrentTileIndex(0);
				break;
			case STAR_NOT_GAINED:
				spr.setCurrentTileIndex(1);
				break;
		}
		
		return spr;
	}
	
	public void initSprite(int _levelNumber, int _worldNumber, boolean _isEnabled, int _starsCount){
		this.levelNumber = _levelNumber;
		this.worldNumber = _worldNumber;
		this.isEnabled = _isEnabled;
		// The count is clamped only from above: 7 becomes 3, while a negative count stays and
		// simply gains no stars.
		this.starsCount = _starsCount > 3 ? 3 : _starsCount;
		
		// Resources must be loaded first because create builds its sprites and text from the
		// regions and font set here.
		this.loadResources();
		this.create();
	}
	
	public int getLevelNumber(){
		return this.levelNumber;
	}
	
	public int getWorldNumber(){
		return this.worldNumber;
	}
	
	public boolean isEnabled(){
		return this.isEnabled;
	}
	
	public void setEnabled(boolean _isEnabled, int starsCount){
		this.isEnabled = _isEnabled;
		
		// A locked level shows every star as disabled, whatever starsCount is passed.
		if(!this.isEnabled){
			this.blockSprite.setCurrentTileIndex(1);
			this.setStarCount(0);
		}else{
			this.blockSprite.setCurrentTileIndex(0);
			this.setStarCount(starsCount);
		}
	}
	
	public void setStarCount(int starCount){
		// Every star is first set to not gained and then the first starCount are lit, so 2 gives
		// frames 0, 0, 1. Counts above 3 act as 3, and a disabled tile ignores the count.
		if(!this.isEnabled){
			star1Sprite.setCurrentTileIndex(2);
			star2Sprite.setCurrentTileIndex(2);
			star3Sprite.setCurrentTileIndex(2);
		}else{
			star1Sprite.setCurrentTileIndex(1);
			star2Sprite.setCurrentTileIndex(1);
			star3Sprite.setCurrentTileIndex(1);
			
			if(starCount >= 1){
				star1Sprite.setCurrentTileIndex(0);
			}
			
			if(starCount >= 2){
				star2Sprite.setCurrentTileIndex(0);
			}
			
			if(starCount >= 3){
				star3Sprite.setCurrentTileIndex(0);
			}
		}
	}
	
}
