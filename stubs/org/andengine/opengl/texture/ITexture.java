/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.opengl.texture;

public interface ITexture {
	void load();

	void unload();
}
