/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.opengl.texture;

/** Would load textures into the graphics memory; there is none here. */
public class TextureManager {
	public void loadTexture(Texture pTexture) {
	}
}
