package com.dordalia.games.android.pacman2013lite.objects;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Text that keeps the color string it was built with; the RGB array is only stored, never derived
 * from the string here.
 */
public class ColoredText extends Text {
	/**
	 * The Color of text (in RGB)
	 */
	private float[] textColorRGB;
	/**
	 * The Color of text (in HEX)
	 */
	private String textColorHEX;
	
	/**
	 * Constructor
	 * 
	 * @param _x
	 * @param _y
	 * @param _font
	 * @param _text
	 * @param _maxCharacterNumber
	 * @param _vertexBufferObjectManager
	 * @param _color
	 */
	public ColoredText(float _x, float _y, IFont _font, CharSequence _text,
			int _maxCharacterNumber,
			VertexBufferObjectManager _vertexBufferObjectManager, String _color) {
		super(_x, _y, _font, _text, _maxCharacterNumber,
				_vertexBufferObjectManager);

		this.setTextColorHEX(_color);
		// The stored string and the applied color come from the same argument, so getTextColorHEX
		// matches the color set at construction only until setColor is called elsewhere.
		this.setColor(_color);
	}

	public float[] getTextColorRGB() {
		return textColorRGB;
	}

	public void setTextColorRGB(float[] textColorRGB) {
		this.textColorRGB = textColorRGB;
	}

	public String getTextColorHEX() {
		return textColorHEX;
	}

	public void setTextColorHEX(String textColorHEX) {
		this.textColorHEX = textColorHEX;
	}

}
