/*
 * Keeps one static wall pool for all callers; initPool must be called before sending or getting
 * sprites, and calling it again replaces the pool.
 */
package com.dordalia.games.android.pacman2013lite.objects;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class WallSpritePoolManager {

	private static WallSpritePool pool;
	
	public static void initPool(ITextureRegion textureRegion, BaseGameActivity context){
		pool = new WallSpritePool(textureRegion, context);
	}
	
	public static void sendItemToPool(Sprite wallSprite){
		pool.recyclePoolItem(wallSprite);
	}
	
	public static Sprite getSpriteFromPool(){
		return pool.obtainPoolItem();
	}
	
}
