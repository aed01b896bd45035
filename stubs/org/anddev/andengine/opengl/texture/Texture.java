/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.opengl.texture;

/** An atlas that texture regions are placed on; nothing is drawn here, so it holds no pixels. */
public class Texture {
	/**
	 * Both sizes are dropped here, while AndEngine keeps them as the atlas size.
	 */
	public Texture(int pWidth, int pHeight) {
	}
}
