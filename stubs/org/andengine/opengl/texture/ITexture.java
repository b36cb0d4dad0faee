/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();

	boolean isLoadedToHardware();

	void load();

	void unload();
}
