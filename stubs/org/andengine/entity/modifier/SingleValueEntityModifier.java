/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.Entity;

/** Moves one value of its entity in a straight line from one number to another. */
public abstract class SingleValueEntityModifier extends EntityModifier {
	private final float mFromValue;
	private final float mToValue;

	protected SingleValueEntityModifier(final float pDuration, final float pFromValue, final float pToValue, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		mFromValue = pFromValue;
		mToValue = pToValue;
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone) {
		onSetValue((Entity) pEntity, mFromValue + (mToValue - mFromValue) * pPercentageDone);
	}

	protected abstract void onSetValue(Entity pEntity, float pValue);
}
