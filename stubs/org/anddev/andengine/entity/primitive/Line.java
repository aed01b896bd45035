/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

/** A line from (x1, y1) to (x2, y2): its width and height are the spans between them. */
public class Line extends Shape {
	public Line(float pX1, float pY1, float pX2, float pY2) {
		super(pX1, pY1, pX2 - pX1, pY2 - pY1);
	}

	public void setPosition(float pX1, float pY1, float pX2, float pY2) {
		setPosition(pX1, pY1);
		mWidth = pX2 - pX1;
		mHeight = pY2 - pY1;
	}
}
