/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.entity.shape;

public interface IShape {
	void setScale(float pScale);
}
