package com.dordalia.games.android.pacman2013lite.objects;

import com.dordalia.games.android.pacman2013lite.Utils;
import com.dordalia.games.android.pacman2013lite.activity.PacThemActivity;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Dot extends TiledSprite{
	
	/**
	 * TimerHandler for changing position of Dot
	 */
	private TimerHandler positionTimer;
	/**
	 * Parent Activity, used to check the position of the Dot
	 */
	private PacThemActivity pacManActivity;
	/**
	 * Value of the Dot
	 */
	private int point;
	
	/**
	 * Constructor
	 * @param _x
	 * @param _y
	 * @param _textureRegion
	 * @param _vertexBufferObjectManager
	 * @param _scale
	 * @param _point
	 * @param _tick
	 * @param _scene
	 * @param _pacManActivty
	 */
	public Dot(float _x, float _y, ITiledTextureRegion _textureRegion,
			VertexBufferObjectManager _vertexBufferObjectManager, float _scale, float _point , float _tick , final Scene _scene , final PacThemActivity _pacManActivty) {
		super(_x, _y, _textureRegion, _vertexBufferObjectManager);

		this.setScale(_scale);
		// The fractional part of _point is dropped, so 2.9 becomes 2.
		this.point = (int)_point;
		
		this.pacManActivity = _pacManActivty;
		
		// One-shot timer (autoReset false); randomizeDot resets it, so the Dot jumps again every
		// _tick seconds.
		this.positionTimer = new TimerHandler(_tick, false, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler _timerHandler) {
				randomizeDot();				
			}
		});
		// Registered on the scene, not the Dot, so it keeps running even while the Dot is
		// detached.
		_scene.registerUpdateHandler(this.positionTimer);
	}
	
	/**
	 * Randomize position of a Dot
	 */
	public void randomizeDot(){		
		// Hidden and stripped of the previous fade before moving, so the jump is not seen
		// half-faded.
		this.setAlpha(0.0f);
		this.clearEntityModifiers();
		
		// Retries until the activity accepts the spot; this never ends if no position inside the
		// range is accepted.
		do{
			this.setPosition(Utils.getRandomByInterval( 20, 770) , Utils.getRandomByInterval( 50, 430) );
		}while(!pacManActivity.checkEntityPosition(this));
		
		// Fades in from 0 to 1 over 0.8 seconds at the new spot.
		this.registerEntityModifier( new AlphaModifier(0.8f, 0.0f,1.0f));
		
		// Restarts the one-shot countdown for the next jump.
		this.positionTimer.reset();
	}

	
	/**
	 * Get point from this Dot.
	 * @return
	 */
	public int getPoint() {
		return point;
	}
	
	
}
