/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.engine.camera.hud.controls;

import android.os.SystemClock;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A stick on the camera: a base and a knob. A touch on the base moves the knob and sets the values, each in -1..1
 * by the knob's offset from the base's middle; letting go puts them back to 0. Every timeBetweenUpdates seconds
 * the listener gets the values.
 */
public abstract class BaseOnScreenControl extends HUD implements IOnAreaTouchListener {
	private final Sprite mControlBase;
	private final Sprite mControlKnob;
	private final IOnScreenControlListener mOnScreenControlListener;
	private float mControlValueX;
	private float mControlValueY;
	private long mTouchDownTime;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		setCamera(pCamera);
		mOnScreenControlListener = pOnScreenControlListener;
		mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion, pVertexBufferObjectManager);
		mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion, pVertexBufferObjectManager);
		attachChild(mControlBase);
		attachChild(mControlKnob);
		refreshControlKnobPosition();
		registerTouchArea(mControlBase);
		setOnAreaTouchListener(this);
		setTouchAreaBindingOnActionDownEnabled(true);
		registerUpdateHandler(new TimerHandler(pTimeBetweenUpdates, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mOnScreenControlListener.onControlChange(BaseOnScreenControl.this, mControlValueX, mControlValueY);
			}
		}));
	}

	public Sprite getControlBase() {
		return mControlBase;
	}

	public Sprite getControlKnob() {
		return mControlKnob;
	}

	/** Puts the knob's middle on the base's middle, moved by the values times the base's radius. */
	public void refreshControlKnobPosition() {
		final float[] center = mControlBase.getSceneCenterCoordinates();
		final float radius = mControlBase.getWidth() * mControlBase.getScaleX() * 0.5f;
		mControlKnob.setPosition(center[0] + mControlValueX * radius - mControlKnob.getWidth() * 0.5f,
				center[1] + mControlValueY * radius - mControlKnob.getHeight() * 0.5f);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			mTouchDownTime = SystemClock.uptimeMillis();
		}
		if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
			mControlValueX = 0;
			mControlValueY = 0;
			if (pSceneTouchEvent.isActionUp()) {
				onControlUp(SystemClock.uptimeMillis() - mTouchDownTime);
			}
		} else {
			float x = (pTouchAreaLocalX / mControlBase.getWidth() - 0.5f) * 2;
			float y = (pTouchAreaLocalY / mControlBase.getHeight() - 0.5f) * 2;
			final float length = (float) Math.sqrt(x * x + y * y);
			if (length > 1) {
				x /= length;
				y /= length;
			}
			mControlValueX = x;
			mControlValueY = y;
		}
		refreshControlKnobPosition();
		return true;
	}

	/** Called when the touch ends, with how long it lasted. */
	protected void onControlUp(final long pTouchMilliseconds) {
	}

	public interface IOnScreenControlListener {
		void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}
}
