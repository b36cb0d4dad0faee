/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.opengl.texture.region;

/** A region cut into equal tiles; its width and height are a tile's. */
public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
