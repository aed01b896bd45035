/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.engine.camera;

/** A camera kept inside bounds; this one never moves, so the bounds change nothing. */
public class BoundCamera extends Camera {
	public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	/**
	 * Empty in this stub; AndEngine's BoundCamera clamps the camera's moves to these bounds.
	 */
	public void setBounds(float pMinX, float pMaxX, float pMinY, float pMaxY) {
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) {
	}
}
