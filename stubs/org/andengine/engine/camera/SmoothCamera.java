/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.engine.camera;

import org.andengine.entity.IEntity;

/** Moves toward its target centre at no more than its maximum velocities; can chase an entity. */
public class SmoothCamera extends ZoomCamera {
	private final float mMaxVelocityX;
	private final float mMaxVelocityY;
	private float mTargetCenterX;
	private float mTargetCenterY;
	private IEntity mChaseEntity;

	/**
	 * The maximum zoom change is not kept; in AndEngine it limits how fast the zoom moves.
	 */
	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
		mTargetCenterX = mCenterX;
		mTargetCenterY = mCenterY;
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		mChaseEntity = pChaseEntity;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (mChaseEntity != null) {
			final float[] center = mChaseEntity.getSceneCenterCoordinates();
			setCenter(center[0], center[1]);
		}
		super.setCenter(approach(mCenterX, mTargetCenterX, mMaxVelocityX * pSecondsElapsed),
				approach(mCenterY, mTargetCenterY, mMaxVelocityY * pSecondsElapsed));
	}

	private static float approach(final float pFrom, final float pTo, final float pMaxStep) {
		return pFrom + Math.max(-pMaxStep, Math.min(pMaxStep, pTo - pFrom));
	}
}
