/*
 * Drives a pick-up sprite that pops into its scene a limited number of times, stays for a set time
 * and then shrinks away. show fades and scales it in and then starts the visibility timer, whose
 * end calls hide(false). Hiding starts a cool-down timer that blocks show until it fires. An
 * immediate hide also starts the speed timer, which after speedTime calls resetPacmanSpeed on the
 * context, so the context must be a PacThemActivity. All timers run as update handlers on the
 * parent scene, and init must run before show or hide.
 */
package com.dordalia.games.android.pacman2013lite.objects;

import android.content.Context;

import com.dordalia.games.android.pacman2013lite.activity.PacThemActivity;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class SpeedBonus extends Sprite{

	/**
	 * Seconds the bonus stays up after its entrance; a value of zero or less creates no visibility
	 * timer.
	 */
	private float visibilityDuration = 0f;
	
	private float value = 0f;
	
	private float scorePlus = 0f;
	
	private float speedTime = 0f;
	
	private Scene parentScene;
	
	private TimerHandler timer;
	private TimerHandler delayTimer;
	private TimerHandler speedBonusTimer;
	
	private AlphaModifier alphaModifier;
	
	private ScaleModifier scaleUpModifier;
	private ScaleModifier scaleDownModifier;
	
	private ITimerCallback onTimerTick;
	private ITimerCallback onDelayTimerTick;
	
	private boolean canShow = true;
	
	/**
	 * Cool-down seconds after hiding during which show is blocked; a value of zero or less turns
	 * the cool-down off.
	 */
	private int delayBetween;
	
	/**
	 * Remaining appearances, lowered on each show; originalShowCount keeps the starting value for
	 * reInit.
	 */
	private int showCount;
	private int originalShowCount;
	
	private Context context;
	
	public SpeedBonus(float _x, float _y,
			ITextureRegion _textureRegion,
			VertexBufferObjectManager _vertexBufferObjectManager,
			Scene _parentScene, Context _ctx) {
		super(_x, _y, _textureRegion, _vertexBufferObjectManager);
		
		parentScene = _parentScene;
		context = _ctx;
	}
	
	public void init(float _visibilityDuration,
			float _value,
			float _scorePlus,
			int _showCount,
			int _delayBetween,
			float _speedTime){
		
		visibilityDuration = _visibilityDuration;
		value = _value;
		scorePlus = _scorePlus;
		showCount = _showCount;
		originalShowCount = _showCount;
		delayBetween = _delayBetween;
		speedTime = _speedTime;
		
		setVisible(false);
		
		initModifiers();
		initTimers();
	}
	
	private void initModifiers(){
		alphaModifier = new AlphaModifier(0.5f, 0f, 1f);
		
		// Scales from 0.3 to 1.3 in 0.3 s and, on finishing, chains the 1.3-to-1 shrink, which
		// gives an overshoot bounce.
		scaleUpModifier = new ScaleModifier(0.3f, 0.3f, 1.3f, new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
				
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
				SpeedBonus.this.registerEntityModifier(scaleDownModifier);
			}
			
		});
		
		scaleDownModifier = new ScaleModifier(0.2f, 1.3f, 1f);
	}
	
	private void initTimers(){
		if(visibilityDuration > 0f){
			onTimerTick = new ITimerCallback(){
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					
					if(SpeedBonus.this.isVisible()){
						SpeedBonus.this.hide(false);
					}
					
				}
			};
			
			// A repeated init removes the old handler from the scene before replacing it, so the
			// old one can no longer fire.
			if(timer != null){
				parentScene.unregisterUpdateHandler(timer);
			}
			
			timer = new TimerHandler(this.visibilityDuration, false, onTimerTick);
		}
		
		if(delayBetween > 0){
			onDelayTimerTick = new ITimerCallback(){
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					SpeedBonus.this.canShow = true;
				}
			};
			
			if(delayTimer != null){
				parentScene.unregisterUpdateHandler(delayTimer);
			}
			
			delayTimer = new TimerHandler(delayBetween, false, onDelayTimerTick);
		}
		
		// Created on every init regardless of speedTime, and fires once per start because it does
		// not auto-reset.
		speedBonusTimer = new TimerHandler(speedTime, false, new ITimerCallback(){
				@Override
				public void onTimePassed(TimerHandler _timerHandler) {
					((PacThemActivity)context).resetPacmanSpeed();
				}
			});
	}
	
	public float getValue(){
		return this.value;
	}
	
	public float getScorePlus(){
		return this.scorePlus;
	}
	
	public int getShowCount(){
		return this.showCount;
	}
	
	public void hide(boolean immediately){
		if(immediately){
			// Only the immediate path starts the speed timer; the animated path below just shrinks
			// from scale 1 to 0 in 0.3 s and then hides.
			speedGotHidden();
			startSpeedBonusTimer();
		}else{
			this.registerEntityModifier(new ScaleModifier(0.3f, 1f, 0, new IEntityModifier.IEntityModifierListener(){
	
				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					
				}
	
				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					speedGotHidden();
				}
				
			}));
		}
	}
	
	private void speedGotHidden(){
		// Acts only while visible, so a second hide does not restart the cool-down.
		if(this.isVisible()){
			this.setVisible(false);
			
			if(this.delayBetween > 0){
				canShow = false;
				startDelayTimer();
			}
		}
	}
	
	public void reInit(){
		// Restores the appearance count only; canShow and any running timers are left as they are.
		this.showCount = this.originalShowCount;
	}
	
	public boolean canShow(){
		return (this.canShow && this.showCount > 0);
	}
	
	public void show(){
		if(canShow && !this.isVisible() && this.showCount != 0){
			this.setAlpha(0);
			this.setScale(0f);
			
			this.setVisible(true);
			
			// The alpha and scale modifiers are reused across appearances, so leftovers are
			// cleared and each modifier is reset to replay from its start.
			this.clearEntityModifiers();
			this.alphaModifier.reset();
			this.scaleDownModifier.reset();
			this.scaleUpModifier.reset();
			
			// The entrance is a 0.2 s pause, then a fade from 0 to 1 over 0.5 s alongside the
			// scale-up; the visibility timer starts when this sequence ends, about 0.7 s after
			// show.
			this.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener(){

				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					
				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					startVisibilityTimer();	
				}
				
			}, new DelayModifier(0.2f), new ParallelEntityModifier(alphaModifier, scaleUpModifier)));
			
			// Counted when the entrance starts, not when it ends.
			this.showCount--;
		}
	}
	
	private void startVisibilityTimer(){
		// Unregistering first keeps the same handler from being registered twice, and reset then
		// restarts its countdown from the full duration.
		parentScene.unregisterUpdateHandler(timer);
		
		if(timer != null){
			parentScene.registerUpdateHandler(timer);
			
			timer.reset();
		}
	}
	
	private void startDelayTimer(){
		// Same unregister-then-reset restart, so a new hide restarts the cool-down from the full
		// delay.
		parentScene.unregisterUpdateHandler(delayTimer);
		
		if(delayTimer != null){
			parentScene.registerUpdateHandler(delayTimer);
			
			delayTimer.reset();
		}
	}
	
	private void startSpeedBonusTimer(){
		// A second immediate hide restarts the speed countdown rather than adding to it.
		parentScene.unregisterUpdateHandler(speedBonusTimer);
		
		if(speedBonusTimer != null){
			parentScene.registerUpdateHandler(speedBonusTimer);
		 
			speedBonusTimer.reset();
		}
	}

}
