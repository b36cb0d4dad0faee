/*
 * Pools plain wall Sprites over one texture region, hiding and freezing recycled sprites and
 * resetting them when they are handed out again.
 */
package com.dordalia.games.android.pacman2013lite.objects;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.pool.GenericPool;

public class WallSpritePool extends GenericPool<Sprite>{

	private ITextureRegion mTextureRegion;
	
	private BaseGameActivity context;
	
	public WallSpritePool(ITextureRegion pTextureRegion, BaseGameActivity context){
		// A null region is rejected because every allocated sprite draws from it.
		if(pTextureRegion == null){
			throw new IllegalArgumentException("The texture region cannot be NULL!");
		}
		
		mTextureRegion = pTextureRegion;
		
		this.context = context;
	}
	
	protected Sprite onAllocatePoolItem() {
		return new Sprite(0f, 0f, this.mTextureRegion, this.context.getVertexBufferObjectManager());
	}
	
	protected void onHandleRecycleItem(final Sprite pSprite) {
		pSprite.setIgnoreUpdate(true);
		pSprite.setVisible(false);
	}
	
	/**
	 * reset undoes the hidden and ignore-update state set on recycling.
	 */
	protected void onHandleObtainItem(final Sprite pSprite) {
		pSprite.reset();
	}

}
