/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A line of text, as wide and high as its font measures it, holding at most its capacity of drawn (non-whitespace) characters. */
public class Text extends Shape {
	private final IFont mFont;
	private final int mCharactersMaximum;
	private CharSequence mText;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		setText(pText);
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(final CharSequence pText) {
		int drawn = 0;
		for (int i = 0; i < pText.length(); i++) {
			if (!Character.isWhitespace(pText.charAt(i))) {
				drawn++;
			}
		}
		if (drawn > mCharactersMaximum) {
			throw new IllegalArgumentException("'" + pText + "' is longer than the " + mCharactersMaximum + " characters this text holds");
		}
		mText = pText;
		mWidth = mFont.getTextWidth(pText.toString());
		// Always one line high here; AndEngine splits the text at line breaks and stacks the
		// lines.
		mHeight = mFont.getLineHeight();
	}
}
