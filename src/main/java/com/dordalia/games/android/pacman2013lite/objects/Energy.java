package com.dordalia.games.android.pacman2013lite.objects;

import android.content.Context;

import com.dordalia.games.android.pacman2013lite.Utils;
import com.dordalia.games.android.pacman2013lite.activity.PacThemActivity;
import com.dordalia.games.android.pacman2013lite.factory.SharedResourcesFactory;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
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
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

public class Energy extends Sprite implements IPacManConstants{

	/**
	 * When we should show the Energy box after consumed energy percent reached this number (e.g. value:80 = 80%)
	 */
	private float showAfterEnergyPercent = 0f;
	/**
	 * How long the Energy box should be visible (e.g. 8 = 8 seconds)
	 */
	private float visibilityDuration = 0f;
	/**
	 * How long the Energy box should be visible (e.g. 8 = 8 seconds). This variable is the original value of {@link #visibilityDuration}
	 */
	private float originalVisibilityDur = 0f;
	/**
	 * Value to be added to Energy
	 */
	private float value = 0f;
	
	/**
	 * Value to be added to ScorePoint of a player
	 */
	private float scorePlus = 0f;
	/**
	 * How much times the Energy should be shown to user
	 */
	private int showCount;
	
	/**
	 * This variable has the original number of {@link #showCount}
	 */
	private int originalShowCount;
	
	/**
	 * Timer for managing visibility duration of Energy
	 */
	private TimerHandler timer;
	
	/**
	 * Delay between showing up of Energy
	 */
	private int delayBetween;
	
	/**
	 * Timer for managing delay between visbility
	 */
	private TimerHandler delayTimer;
	
	/**
	 * Context
	 */
	private Context context;
	
	/**
	 * Scale modifiers for showing Energy box
	 */
	private ScaleModifier scaleUpModifier,scaleDownModifier;
	
	/**
	 * A Boolean variable showing if we can show this box at this time to the user
	 */
	private boolean canShow = true;
	/**
	 * Alpha modifier for showing Energy box
	 */
	private AlphaModifier alphaModifier;
	/**
	 * Listener for Timer event when {@link #visibilityDuration} time passed.
	 */
	private ITimerCallback onTimerTick ;
	
	/**
	 * Listener for Timer event when {@link #delayBetween} time passed.
	 */
	private ITimerCallback onDelayTimerTick;
	
	/**
	 * point the parent scene
	 */
	private Scene parentScene;
	
	/**
	 * Sound of clock ticking
	 */
	private Sound soundClockTicking;
	
	/**
	 * Constructor
	 * @param _x
	 * @param _y
	 * @param _textureRegion
	 * @param _vertexBufferObjectManager
	 * @param _parentScene
	 * @param _contet
	 * @param _engine
	 */
	public Energy(float _x, float _y, ITextureRegion _textureRegion,
			VertexBufferObjectManager _vertexBufferObjectManager , Scene _parentScene , Context _contet , Engine _engine) {
		super(_x, _y, _textureRegion, _vertexBufferObjectManager);
		
		this.parentScene = _parentScene;
		this.context = _contet;
		
		try {
			soundClockTicking = SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _contet, "clock_ticking.ogg");
		} catch (IOException e) {
			Debug.e(e);
		}
		
		// The returned setting is not stored; the sound is controlled through manageSound.
		SharedResourcesFactory.getSharedSetting(SETTING_ISSOUNDENABLED);
	}
	
	/**
	 * Initialize all start parameters of the Energy box 
	 * @param _showAfterEnergyPercent 
	 * @param _visibilityDuration
	 * @param _value
	 * @param _scorePlus
	 * @param _showCount
	 * @param _delayBetween
	 */
	public void init(float _showAfterEnergyPercent , float _visibilityDuration , float _value , float _scorePlus , int _showCount , int _delayBetween){
		showAfterEnergyPercent = _showAfterEnergyPercent;
		visibilityDuration = _visibilityDuration;		
		originalVisibilityDur = _visibilityDuration;
		
		value = _value;
		
		scorePlus = _scorePlus;
		
		showCount = _showCount;
		originalShowCount = _showCount;
		
		delayBetween = _delayBetween;
		
		this.setVisible(false);
		
		this.initModifiers();
		this.initTimers();
	}

	/**
	 * Initialize modifiers for showing box
	 */
	private void initModifiers(){
		// Fades from 0 to 1 over 0.5 seconds, in parallel with the scale up.
		alphaModifier = new AlphaModifier(0.5f , 0f , 1f);
		
		/* Main effect */
		scaleUpModifier = new ScaleModifier(0.3f , 0.3f, 1.3f,new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				registerEntityModifier(scaleDownModifier);
			}
		});
		
		scaleDownModifier = new ScaleModifier(0.2f , 1.3f, 1f);
	}
	
	private void initTimers(){
		// A duration of zero or less creates no timer; pause and resume then only handle the sound.
		if(visibilityDuration > 0){
			onTimerTick = new  ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if(isVisible())
						hide(false);
				
					// After pause shortens the duration to the remaining time, the full length is
					// restored for the next show.
					if(originalVisibilityDur != visibilityDuration){
						visibilityDuration = originalVisibilityDur;
						timer.setTimerSeconds(visibilityDuration);
					}
				}
			};
			
			// Re-running init first takes the old timers off the scene so they no longer fire.
			if(timer != null)
				parentScene.unregisterUpdateHandler(timer);
			
			timer = new TimerHandler(visibilityDuration, false, onTimerTick);
		}
		
		if(delayBetween > 0){
			onDelayTimerTick = new  ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					canShow = true;
				
				}
			};
			
			if(delayTimer != null)
				parentScene.unregisterUpdateHandler(delayTimer);
			
			delayTimer = new TimerHandler(delayBetween, false, onDelayTimerTick);
		}
	}

	
	/**
	 * Get value which should add to Energy
	 * @return
	 */
	public float getValue() {
		return value;
	}

	/**
	 * Get value which should add to score point
	 * @return
	 */
	public float getScorePlus() {
		return scorePlus;
	}

	/**
	 * Get when we should show the energy box
	 * @return
	 */
	public float getShowAfterEnergyPercent() {
		return showAfterEnergyPercent;
	}

	/**
	 * Get how much times Energy should show
	 * @return
	 */
	public int getShowCount() {
		return showCount;
	}

	/**
	 * Manage hidden or non-hidden status of Energy
	 * @param _immidiate
	 */
	public void hide(boolean _immidiate){		
		// Immediate hiding skips the 0.3 second shrink.
		if(_immidiate){
			energyGotHidden();
		}else{
			this.registerEntityModifier(new ScaleModifier(0.3f , 1f,0f,new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					energyGotHidden();
				}
			}));
		}		
	}
	
	private void energyGotHidden(){
		// The visibility check makes a second call harmless, so the immediate hide and the shrink
		// callback cannot both start the delay.
		if(this.isVisible()){
			this.setVisible(false);
			
			SharedResourcesFactory.manageSound(soundClockTicking, SOUND_STOP);
			
			if(delayBetween > 0){
				// Blocks show until the delay timer fires and sets canShow back to true.
				canShow = false;
				this.startDelayTimer();
			}
			
		}
	}
	
	/**
	 * Restore some values to reuse properly
	 */
	public void reInit(){
		showCount = originalShowCount;
		visibilityDuration = originalVisibilityDur;
		if(timer != null)
			this.timer.setTimerSeconds(visibilityDuration);
	}
	
	/**
	 * Check if we can display Energy box to the user (usually is delayed between each show)
	 * @return
	 */
	public boolean canShow(){
		// Unlike show, which tests showCount != 0, a negative showCount counts as exhausted here.
		return (canShow && (showCount > 0));
	}
	
	/**
	 * Show the Energy box
	 */
	public void show(){
		// Alpha and scale start at 0 so the first frame does not flash full size before the
		// effects begin.
		if(canShow && !this.isVisible() && showCount != 0){
			this.setAlpha(0f);
			this.setScale(0f);
			this.setVisible(true);
			
			// Modifiers are reused objects, so each is reset before being chained again.
			this.clearEntityModifiers();
			this.alphaModifier.reset();
			this.scaleDownModifier.reset();
			this.scaleUpModifier.reset();
			
			this.soundClockTicking.setLooping(true);
			SharedResourcesFactory.manageSound(soundClockTicking, SOUND_PLAY);
			// Sequence of a 0.2 second delay, then fade and overshoot together; the visibility
			// countdown starts only when it finishes, so the effects are not counted in the
			// visible time.
			this.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					startVisibilityTimer();
				}
			},new DelayModifier(0.2f) , new ParallelEntityModifier(alphaModifier,scaleUpModifier) ));
			
			// Each successful show uses one of the allowed shows.
			showCount--;
		}
	}
	
	private void startVisibilityTimer(){
		parentScene.unregisterUpdateHandler(timer);
		if(timer != null){
			parentScene.registerUpdateHandler(timer);
			timer.reset();		
		}
	}
	
	private void startDelayTimer(){
		parentScene.unregisterUpdateHandler(delayTimer);
		if(delayTimer != null){
			parentScene.registerUpdateHandler(delayTimer);
			delayTimer.reset();		
		}
	}
	
	/**
	 * Method which manages Energy during pause of game 
	 */
	public void pause(){
		SharedResourcesFactory.manageSound(soundClockTicking, SOUND_PAUSE);
		if(timer == null)
			return;
		
		// Stores the time left as the next duration; e.g. 8 seconds with 5.5 elapsed gives 2.5. A
		// zero elapsed counts as 1, and results of zero or less become 1.
		visibilityDuration = ((timer.getTimerSeconds() > 0)?timer.getTimerSeconds():1) - ((timer.getTimerSecondsElapsed() > 0)?timer.getTimerSecondsElapsed():1); 
		if(visibilityDuration <= 0)
			visibilityDuration = 1;
		try{
			timer.setTimerSeconds(visibilityDuration);
		}catch(IllegalStateException ex){
			Utils.Log.e(ex.getMessage());
		}
		// The timer is taken off the scene so it does not run while paused.
		parentScene.unregisterUpdateHandler(timer);
	}
	
	/**
	 * Method which should manage the Energy box when it is resumed
	 */
	public void resume(){
		SharedResourcesFactory.manageSound(soundClockTicking, SOUND_RESUME);
		if(timer == null)
			return;
		
		// Unregistering first prevents double registration; reset starts the shortened duration
		// from zero.
		parentScene.unregisterUpdateHandler(timer);		
		parentScene.registerUpdateHandler(timer);
		timer.reset();		
	}
	
	public void randomizePosition(){
		// The context must be a PacThemActivity or this cast throws ClassCastException.
		PacThemActivity pma = (PacThemActivity)context;
				
		do{
			// The x and y ranges used here are wider than those used for Dot and Enemy.
			this.setPosition(Utils.getRandomByInterval( 0, CAMERA_WIDTH) , Utils.getRandomByInterval( 50, CAMERA_HEIGHT) );
		}while(!pma.checkEntityPosition(this));		
	}
}
