/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

/** A typeface at a size; it measures text with a Paint. */
public class Font implements IFont {
	private final ITexture mTexture;
	private final Paint mPaint = new Paint();

	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		mTexture = pTexture;
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor);
	}

	public ITexture getTexture() {
		return mTexture;
	}

	public void load() {
		mTexture.load();
	}

	public void unload() {
		mTexture.unload();
	}

	@Override
	public float getTextWidth(final String pText) {
		// Measured by Paint; unlike AndEngine's Font, no glyphs go onto the texture.
		return mPaint.measureText(pText);
	}

	@Override
	public float getLineHeight() {
		final Paint.FontMetrics metrics = mPaint.getFontMetrics();
		return metrics.descent - metrics.ascent;
	}
}
