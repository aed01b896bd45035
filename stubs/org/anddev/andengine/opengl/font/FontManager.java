/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.opengl.font;

/** Would upload font glyphs; there is no graphics memory here. */
public class FontManager {
	public void loadFont(Font pFont) {
	}
}
