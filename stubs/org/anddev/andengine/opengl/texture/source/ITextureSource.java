/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.opengl.texture.source;

/**
 * Only the size is declared, unlike AndEngine, whose sources also load the bitmap.
 */
public interface ITextureSource {
	int getWidth();

	int getHeight();
}
