/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

/** A scene that stays on the camera: it takes touches in the camera's coordinates, not the scene's. */
public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene() {
		this(null);
	}

	public CameraScene(final Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setCamera(final Camera pCamera) {
		mCamera = pCamera;
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mCamera == null || pSceneTouchEvent.isInCameraCoordinates()) {
			return super.onSceneTouchEvent(pSceneTouchEvent);
		}
		// Only the camera's offset is taken off; AndEngine lets a zooming camera convert too.
		final float sceneX = pSceneTouchEvent.getX();
		final float sceneY = pSceneTouchEvent.getY();
		pSceneTouchEvent.set(sceneX - mCamera.getXMin(), sceneY - mCamera.getYMin(), true);
		final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		pSceneTouchEvent.set(sceneX, sceneY, false);
		return handled;
	}
}
