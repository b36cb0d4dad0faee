/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/** Turns its entity by an angle, from wherever it stands when the modifier starts. */
public class RotationByModifier extends EntityModifier {
	private final float mRotation;
	private float mStartRotation;

	public RotationByModifier(final float pDuration, final float pRotation) {
		super(pDuration, null);
		mRotation = pRotation;
	}

	@Override
	protected void onModifierStarted(final IEntity pEntity) {
		mStartRotation = ((Entity) pEntity).getRotation();
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone) {
		((Entity) pEntity).setRotation(mStartRotation + mRotation * pPercentageDone);
	}
}
