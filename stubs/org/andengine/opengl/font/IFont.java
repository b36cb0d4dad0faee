/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.opengl.font;

public interface IFont {
	float getTextWidth(String pText);

	float getLineHeight();
}
