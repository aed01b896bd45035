/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

/** A line of text: as wide as its font measures it, as high as the font's size. */
public class Text extends Shape {
	private final Font mFont;
	private String mText;

	public Text(float pX, float pY, Font pFont, String pText) {
		// The whole string is measured as one line, unlike the engine's Text, which splits it at
		// newlines, takes the widest line as its width and gives each line one line height.
		super(pX, pY, pFont.getStringWidth(pText), pFont.getLineHeight());
		mFont = pFont;
		mText = pText;
	}

	public String getText() {
		return mText;
	}

	protected void setText(String pText) {
		mText = pText;
		mWidth = mFont.getStringWidth(pText);
	}
}
