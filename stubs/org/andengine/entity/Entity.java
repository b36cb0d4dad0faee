/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.entity;

import android.graphics.Color;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * A node of the scene graph: position in its parent, size, scale and rotation about their centres, colour, alpha,
 * visibility, children, update handlers and modifiers.
 */
public class Entity implements IEntity {
	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	private float mRotation;
	private float mScale = 1;
	private Float mScaleCenterX;
	private Float mScaleCenterY;
	private float mRed = 1;
	private float mGreen = 1;
	private float mBlue = 1;
	private float mAlpha = 1;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private boolean mDisposed;
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	public void setX(final float pX) {
		mX = pX;
	}

	public void setY(final float pY) {
		mY = pY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public float getScaleX() {
		return mScale;
	}

	public void setScale(final float pScale) {
		mScale = pScale;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	/** Takes "#rrggbb"; the alpha stays as it is. */
	public void setColor(final String pColor) {
		final int color = Color.parseColor(pColor);
		setColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
	}

	public float getRed() {
		return mRed;
	}

	public float getGreen() {
		return mGreen;
	}

	public float getBlue() {
		return mBlue;
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	/** Nothing is drawn and nothing sorts children, so the z-index is not kept. */
	public void setZIndex(final int pZIndex) {
	}

	/** Nothing in this program reads user data back, so it is not kept. */
	public void setUserData(final Object pUserData) {
	}

	public boolean isDisposed() {
		return mDisposed;
	}

	/**
	 * A second call does nothing in this stub, unlike AndEngine, which throws when an entity is
	 * disposed twice.
	 */
	public void dispose() {
		mDisposed = true;
	}

	public IEntity getParent() {
		return mParent;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	public void attachChild(final IEntity pEntity) {
		final Entity child = (Entity) pEntity;
		if (child.mParent != null) {
			throw new IllegalStateException("The entity already has a parent");
		}
		child.mParent = this;
		mChildren.add(child);
	}

	private boolean detachChild(final IEntity pEntity) {
		if (mChildren.remove(pEntity)) {
			((Entity) pEntity).mParent = null;
			return true;
		}
		return false;
	}

	@Override
	public boolean detachSelf() {
		final IEntity parent = mParent;
		return parent != null && ((Entity) parent).detachChild(this);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** Unregistering a null or absent handler does nothing. */
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return mEntityModifiers.remove(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	@Override
	public final void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		mUpdateHandlers.onUpdate(pSecondsElapsed);
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
			if (mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					mEntityModifiers.remove(modifier);
				}
			}
		}
		for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** Back to visible, updated, unrotated, unscaled and white, without modifiers. */
	@Override
	public void reset() {
		mVisible = true;
		mIgnoreUpdate = false;
		mRotation = 0;
		setScale(1);
		setColor(1, 1, 1);
		mAlpha = 1;
		// This stub clears the modifiers and leaves the children as they are, unlike AndEngine,
		// whose reset resets each modifier and each child.
		mEntityModifiers.clear();
	}

	/* Local (0..width, 0..height) to parent coordinates: scale about the scale centre, rotate about the middle, move. */
	private float[] localToParent(final float pX, final float pY) {
		final float[] scaleCenter = getScaleCenter();
		float x = scaleCenter[0] + (pX - scaleCenter[0]) * mScale;
		float y = scaleCenter[1] + (pY - scaleCenter[1]) * mScale;
		final double rad = Math.toRadians(mRotation);
		final float dx = x - mWidth * 0.5f;
		final float dy = y - mHeight * 0.5f;
		x = mWidth * 0.5f + (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
		y = mHeight * 0.5f + (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
		return new float[] { mX + x, mY + y };
	}

	private float[] parentToLocal(final float pX, final float pY) {
		final double rad = Math.toRadians(-mRotation);
		final float dx = pX - mX - mWidth * 0.5f;
		final float dy = pY - mY - mHeight * 0.5f;
		final float x = mWidth * 0.5f + (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
		final float y = mHeight * 0.5f + (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
		final float[] scaleCenter = getScaleCenter();
		return new float[] { scaleCenter[0] + (x - scaleCenter[0]) / mScale, scaleCenter[1] + (y - scaleCenter[1]) / mScale };
	}

	/** The point scaling keeps in place: the one set, else the middle. */
	private float[] getScaleCenter() {
		return new float[] { mScaleCenterX != null ? mScaleCenterX : mWidth * 0.5f, mScaleCenterY != null ? mScaleCenterY : mHeight * 0.5f };
	}

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] xy = localToParent(pX, pY);
		return mParent == null ? xy : ((Entity) mParent).convertLocalToSceneCoordinates(xy[0], xy[1]);
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] xy = mParent == null ? new float[] { pX, pY } : ((Entity) mParent).convertSceneToLocalCoordinates(pX, pY);
		return parentToLocal(xy[0], xy[1]);
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return convertLocalToSceneCoordinates(mWidth * 0.5f, mHeight * 0.5f);
	}

	/** The box around the four corners, in scene coordinates: left, top, right, bottom. */
	protected float[] getSceneBounds() {
		final float[][] corners = { convertLocalToSceneCoordinates(0, 0), convertLocalToSceneCoordinates(mWidth, 0),
				convertLocalToSceneCoordinates(0, mHeight), convertLocalToSceneCoordinates(mWidth, mHeight) };
		final float[] bounds = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (final float[] corner : corners) {
			bounds[0] = Math.min(bounds[0], corner[0]);
			bounds[1] = Math.min(bounds[1], corner[1]);
			bounds[2] = Math.max(bounds[2], corner[0]);
			bounds[3] = Math.max(bounds[3], corner[1]);
		}
		return bounds;
	}
}
