/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;

public class Layer {
	private final List<IEntity> mEntities = new ArrayList<IEntity>();

	public void addEntity(IEntity pEntity) {
		mEntities.add(pEntity);
	}

	public IEntity getEntity(int pIndex) {
		return mEntities.get(pIndex);
	}

	public int getEntityCount() {
		return mEntities.size();
	}

	public void onUpdate(float pSecondsElapsed) {
		for (IEntity entity : new ArrayList<IEntity>(mEntities))
			entity.onUpdate(pSecondsElapsed);
	}
}
