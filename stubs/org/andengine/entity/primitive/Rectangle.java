/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends Shape {
	public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
		// The buffer manager is ignored here; AndEngine builds the vertex buffer with it.
		super(pX, pY, pWidth, pHeight);
	}

	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}
}
