/*
 * Pools star TiledSprites drawn from one frame strip. New sprites are created at the origin,
 * recycled ones are hidden and stop updating, and obtained ones are reset before reuse.
 */
package com.dordalia.games.android.pacman2013lite.objects;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.pool.GenericPool;

public class StarSpritePool extends GenericPool<TiledSprite>{

	private ITiledTextureRegion mTextureRegion;
	
	private BaseGameActivity context;
	
	public StarSpritePool(ITiledTextureRegion pTextureRegion, BaseGameActivity context){
		// A null region is rejected here because every sprite the pool allocates draws from it.
		if(pTextureRegion == null){
			throw new IllegalArgumentException("The texture region must not be NULL!");
		}
		
		this.mTextureRegion = pTextureRegion;
		
		this.context = context;
	}
	
	protected TiledSprite onAllocatePoolItem() {
		return new TiledSprite(0f, 0f, this.mTextureRegion, this.context.getVertexBufferObjectManager());
	}
	
	protected void onHandleRecycleItem(final TiledSprite pSprite) {
		pSprite.setIgnoreUpdate(true);
		pSprite.setVisible(false);
	}
	
	/**
	 * reset clears the hidden and ignore-update state set on recycling.
	 */
	protected void onHandleObtainItem(final TiledSprite pSprite) {
		pSprite.reset();
	}

}
