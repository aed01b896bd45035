/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.entity;

/** What a layer holds: it is updated with the scene. */
public interface IEntity {
	void onUpdate(float pSecondsElapsed);
}
