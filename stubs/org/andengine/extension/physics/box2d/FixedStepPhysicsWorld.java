/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

/** Steps its world in steps of a fixed length, as many as the elapsed time holds. */
public class FixedStepPhysicsWorld extends PhysicsWorld {
	private final float mTimeStep;
	private float mSecondsElapsedAccumulator;

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
		mTimeStep = 1.0f / pStepsPerSecond;
	}

	@Override
	protected void step(final float pSeconds) {
		mSecondsElapsedAccumulator += pSeconds;
		// No step limit here; AndEngine caps the steps taken per update.
		while (mSecondsElapsedAccumulator >= mTimeStep) {
			super.step(mTimeStep);
			mSecondsElapsedAccumulator -= mTimeStep;
		}
	}
}
