/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs for its duration, telling its listener when it starts and when it finishes. */
public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected EntityModifier(final float pDuration, final IEntityModifierListener pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	public float getDuration() {
		return mDuration;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pEntity);
			if (mListener != null) {
				mListener.onModifierStarted(this, pEntity);
			}
		}
		final float used = onAdvance(pSecondsElapsed, pEntity);
		if (mFinished && mListener != null) {
			mListener.onModifierFinished(this, pEntity);
		}
		return used;
	}

	/** Moves on by at most the given seconds, sets finished at the end, and returns the seconds used. */
	protected float onAdvance(final float pSecondsElapsed, final IEntity pEntity) {
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		mFinished = mSecondsElapsed >= mDuration;
		onSetValue(pEntity, mDuration == 0 ? 1 : mSecondsElapsed / mDuration);
		return used;
	}

	protected void setFinished() {
		mFinished = true;
	}

	protected void onModifierStarted(final IEntity pEntity) {
	}

	/** Applies the state at the given share (0 to 1) of the duration. */
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone) {
	}
}
