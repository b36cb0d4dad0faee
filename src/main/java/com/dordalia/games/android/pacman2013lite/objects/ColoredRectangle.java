package com.dordalia.games.android.pacman2013lite.objects;

import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Rectangle that remembers its fill color string and can hold one centered child text.
 */
public class ColoredRectangle extends Rectangle implements IPacManConstants{
	/**
	 * The text of rectangle 
	 */
	private Text coloredText;
	/**
	 * The Color of text (in hex) 
	 */
	private String textColorHEX;
	/**
	 * The Color of rectangle (in hex) 
	 */
	private String recTangleColorHEX;
	/**
	 * Constructor
	 * @param _x
	 * @param _y
	 * @param _width
	 * @param _height
	 * @param _vertexBufferObjectManager
	 * @param _color
	 */
	public ColoredRectangle(float _x, float _y, float _width, float _height, VertexBufferObjectManager _vertexBufferObjectManager, String _color) {
		super(_x, _y, _width, _height, _vertexBufferObjectManager);
		this.setRecTangleColorHEX(_color);
		this.setColor(_color);
	}	
	
	/**
	 * Add text to the center of rectangle
	 * @param _text
	 */
	public void addText(Text _text){
		this.setColoredText(_text);
		// Centering uses the text's current size, so it is computed before attaching; text changed
		// later keeps this position until centerizeText is called again.
		this.centerizeText();
		this.attachChild(_text);
	}
	
	/**
	 * Set custom color to text
	 * @param _text
	 * @param _color
	 */
	public void addColoredText(Text _text , String _color){
		this.setColoredText(_text);
		this.setTextColorHEX(_color);
		coloredText.setColor(_color);
		this.centerizeText();
		this.attachChild(coloredText);		
	}
	
	public Text getColoredText() {
		return coloredText;
	}

	public void setColoredText(Text _coloredText) {
		this.coloredText = _coloredText;
	}

	/**
	 * Set text into center of rectangle
	 */
	public void centerizeText(){
		// Places the text's top-left so its middle sits at the rectangle's middle, in the
		// rectangle's local coordinates; e.g. a 100x40 rectangle with 60x20 text gives (20, 10).
		// Requires coloredText to be set first.
		coloredText.setPosition((this.mWidth * 0.5f) - (this.coloredText.getWidth() * 0.5f), (this.mHeight * 0.5f) - (this.coloredText.getHeight() * 0.5f));
	}
	
	
	public String getTextColorHEX() {
		return textColorHEX;
	}

	public void setTextColorHEX(String textColorHEX) {
		this.textColorHEX = textColorHEX;
	}

	public String getRecTangleColorHEX() {
		return recTangleColorHEX;
	}

	public void setRecTangleColorHEX(String recTangleColorHEX) {
		this.recTangleColorHEX = recTangleColorHEX;
	}

}
