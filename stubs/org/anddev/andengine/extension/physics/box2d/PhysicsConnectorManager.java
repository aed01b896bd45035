/* Stand-in for the 2D game engine's Box2D extension (org.anddev.andengine.extension.physics.box2d), written from this project's callers, on libGDX Box2D. */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.IShape;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
	private static final long serialVersionUID = 1L;

	/** Returns null when no connector holds the shape. */
	public Body findBodyByShape(IShape pShape) {
		for (PhysicsConnector physicsConnector : this) {
			if (physicsConnector.getShape() == pShape)
				return physicsConnector.getBody();
		}
		return null;
	}
}
