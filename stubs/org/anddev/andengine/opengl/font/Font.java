/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

/** Measures text with a Paint of its typeface and size. */
public class Font {
	private final Paint mPaint = new Paint();
	private final float mSize;

	public Font(Typeface pTypeface, float pSize, boolean pAntiAlias) {
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mSize = pSize;
	}

	public float getStringWidth(String pText) {
		return mPaint.measureText(pText);
	}

	public float getLineHeight() {
		// Gives back the size passed in, unlike the engine's Font, which takes the line height
		// from the typeface's ascent and descent.
		return mSize;
	}
}
