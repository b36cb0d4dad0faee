/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

/** The scene a camera shows on top of everything, in the camera's coordinates. */
public class HUD extends CameraScene {
}
