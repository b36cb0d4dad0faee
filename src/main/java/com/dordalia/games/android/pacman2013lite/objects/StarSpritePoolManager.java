/*
 * Holds one static star pool shared by all callers; initPool must run before either pool call, and
 * each initPool call swaps in a fresh pool.
 */
package com.dordalia.games.android.pacman2013lite.objects;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class StarSpritePoolManager {

	private static StarSpritePool pool;
	
	public static void initPool(ITiledTextureRegion textureRegion, BaseGameActivity context){
		pool = new StarSpritePool(textureRegion, context);
	}
	
	public static void sendItemToPool(TiledSprite levelSprite){
		pool.recyclePoolItem(levelSprite);
	}
	
	public static TiledSprite getSpriteFromPool(){
		return pool.obtainPoolItem();
	}
	
}
