/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.input.touch;

import android.view.MotionEvent;

/** A touch at a point: in scene coordinates, or in a camera's coordinates while a camera scene handles it. */
public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	/**
	 * No ACTION_MOVE or isActionMove here, unlike AndEngine's TouchEvent.
	 */
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

	private float mX;
	private float mY;
	private final int mAction;
	private final int mPointerID;
	private boolean mInCameraCoordinates;

	public TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID, final boolean pInCameraCoordinates) {
		mX = pX;
		mY = pY;
		mAction = pAction;
		mPointerID = pPointerID;
		mInCameraCoordinates = pInCameraCoordinates;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void set(final float pX, final float pY, final boolean pInCameraCoordinates) {
		mX = pX;
		mY = pY;
		mInCameraCoordinates = pInCameraCoordinates;
	}

	public boolean isInCameraCoordinates() {
		return mInCameraCoordinates;
	}

	public int getAction() {
		return mAction;
	}

	public int getPointerID() {
		return mPointerID;
	}

	public boolean isActionDown() {
		return mAction == ACTION_DOWN;
	}

	public boolean isActionUp() {
		return mAction == ACTION_UP;
	}
}
