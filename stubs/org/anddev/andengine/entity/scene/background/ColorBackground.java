/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.entity.scene.background;

/** A plain colour behind the scene; nothing is drawn here. */
public class ColorBackground {
	public ColorBackground(float pRed, float pGreen, float pBlue) {
	}
}
