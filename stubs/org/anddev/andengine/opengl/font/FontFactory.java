/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class FontFactory {
	/** The colours and the stroke only change how text is drawn, and nothing is drawn here. */
	public static Font createStroke(Texture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor, int pStrokeWidth, int pStrokeColor) {
		return new Font(pTypeface, pSize, pAntiAlias);
	}
}
