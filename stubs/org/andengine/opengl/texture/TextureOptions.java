/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.opengl.texture;

/** How a texture would be filtered; nothing is drawn, so only the names are kept. */
public enum TextureOptions {
	DEFAULT, BILINEAR, BILINEAR_PREMULTIPLYALPHA
}
