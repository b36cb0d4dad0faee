/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.opengl.texture;

/** Nothing is drawn, so textures need no manager beyond this handle. */
public class TextureManager {
}
