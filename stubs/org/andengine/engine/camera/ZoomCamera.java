/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.engine.camera;

/** A camera that could zoom; this project never changes the zoom, so it stays 1. */
public class ZoomCamera extends Camera {
	/**
	 * No zoom factor is kept; AndEngine's ZoomCamera has one, 1 by default.
	 */
	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
