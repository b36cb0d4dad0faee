/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** An on-screen stick that also tells of a click: a touch let go within the click time. */
public class AnalogOnScreenControl extends BaseOnScreenControl {
	private final long mOnControlClickMaximumMilliseconds;
	private final IAnalogOnScreenControlListener mListener;

	public AnalogOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final long pOnControlClickMaximumMilliseconds, final VertexBufferObjectManager pVertexBufferObjectManager, final IAnalogOnScreenControlListener pAnalogOnScreenControlListener) {
		super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, pVertexBufferObjectManager, pAnalogOnScreenControlListener);
		mOnControlClickMaximumMilliseconds = pOnControlClickMaximumMilliseconds;
		mListener = pAnalogOnScreenControlListener;
	}

	@Override
	protected void onControlUp(final long pTouchMilliseconds) {
		if (pTouchMilliseconds <= mOnControlClickMaximumMilliseconds) {
			mListener.onControlClick(this);
		}
	}

	public interface IAnalogOnScreenControlListener extends BaseOnScreenControl.IOnScreenControlListener {
		void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl);
	}
}
