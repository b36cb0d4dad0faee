/*
 * Moves an enemy sprite around a 50 by 28 grid of 16-pixel wall cells and bounces it off walls.
 * The constructor builds the sprite and its PhysicsHandler, and randomizePosition or init place
 * it. start gives random velocities and attaches the handler, and stop detaches it. On each frame,
 * onManagedUpdate asks the activity which of the four corner cells are walls, then flips the
 * velocity sign and the facing tile before the physics step moves it.
 */
package com.dordalia.games.android.pacman2013lite.objects;

import com.dordalia.games.android.pacman2013lite.Utils;
import com.dordalia.games.android.pacman2013lite.activity.PacThemActivity;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Enemy extends TiledSprite implements IPacManConstants {
	private PhysicsHandler mPhysicsHandler;
	private float xVelocity;
	private float yVelocity;
	private float speed = 5;
	private PacThemActivity context;
	
	public Enemy(Scene _parentScene, PacThemActivity base) 
	{										
		super(0, 0, getTextureRegion(base), base.getVertexBufferObjectManager());
		mPhysicsHandler = new PhysicsHandler(this);
		context = base;
	}
	
	/**
	 * Every call makes its own 64x32 atlas holding enemy.png as two side-by-side tiles, and loads
	 * it before returning.
	 */
	private static ITiledTextureRegion getTextureRegion(PacThemActivity base){
		// 1. Texture
		BitmapTextureAtlas txtEnemy;
		// 2. TextureRegion
		ITiledTextureRegion result;
		
		// Enemy image with two tiles
		txtEnemy = new BitmapTextureAtlas(base.getTextureManager(), 64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		result = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(txtEnemy, base, "enemy.png", 0, 0, 2, 1);
		txtEnemy.load();
		
		return result;
	}
	
	/**
	 * Keeps drawing points in x 20 to 770 and y 50 to 430 until the activity accepts the spot.
	 */
	public void randomizePosition(){					
		do{
			this.setPosition(Utils.getRandomByInterval( 20, 770) , Utils.getRandomByInterval( 50, 430) );
		}while(!context.checkEntityPosition(this));		
	}
	
	public void init(float x, float y, float speed)
	{
		this.setPosition(x, y);
	};
	
	public void start()
	{
		// With speed 5, both bounds come to 50 and 75.
		xVelocity = Utils.getRandomByInterval((int)(speed * 10), (int)(speed * 15), false);
		yVelocity = Utils.getRandomByInterval((int)(speed * 10), (int)(speed * 15), false);
		this.mPhysicsHandler.setVelocity(xVelocity, yVelocity);
		// Unregistering first leaves just one registration when start is called again.
		this.unregisterUpdateHandler(mPhysicsHandler);
		this.registerUpdateHandler(mPhysicsHandler);		
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed){
		// Map cell coordinates covered by the enemy (16px cells)
		float tX = (this.mX - 7) / 16;
		float tY = (this.mY - 40) / 16;
		
		int pX = Math.round(tX);
		int pY = Math.round(tY);
		int pXmax = Math.round(tX + (this.mWidth / 16)); 
		int pYmax = Math.round(tY + (this.mHeight / 16));
		
		// Clamps the indices to columns 0 to 49 and rows 0 to 27.
		if (pX < 0) 
			pX = 0;
		else if (pX >= 50) 
			pX = 49;
		
		if (pXmax < 0) 
			pXmax = 0;
		else if (pXmax >= 50) 
			pXmax = 49;
		
		if (pY < 0) 
			pY = 0;
		else if (pY >= 28) 
			pY = 27;
		
		if (pYmax < 0) 
			pYmax = 0;
		else if (pYmax >= 28) 
			pYmax = 27;
		
		// Walls at both top corners set +yVelocity; walls at both bottom corners set -yVelocity.
		if (context.getWallByCoord(pX, pY) && context.getWallByCoord(pXmax, pY))
			mPhysicsHandler.setVelocityY(yVelocity);
		else if (context.getWallByCoord(pX, pYmax) && context.getWallByCoord(pXmax, pYmax))
			mPhysicsHandler.setVelocityY(-yVelocity);
		
		// Left-side walls send it toward +x with tile 0; right-side walls send it toward -x with
		// tile 1.
		if (context.getWallByCoord(pX, pY) && context.getWallByCoord(pX, pYmax)) {
			mPhysicsHandler.setVelocityX(xVelocity);
			this.setCurrentTileIndex(0);
		} else if (context.getWallByCoord(pXmax, pY) && context.getWallByCoord(pXmax, pYmax)) {
			mPhysicsHandler.setVelocityX(-xVelocity);
			this.setCurrentTileIndex(1);
		}
		
		// Runs after the velocity changes, so the registered physics handler moves the sprite with
		// them this frame.
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	public void stop()
	{
		this.unregisterUpdateHandler(mPhysicsHandler);		
	}
}
