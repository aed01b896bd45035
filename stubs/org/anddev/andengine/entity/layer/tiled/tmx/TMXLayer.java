/* Stand-in for the 2D game engine's Tiled map support (org.anddev.andengine.entity.layer.tiled.tmx), written from this project's callers. */
package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.entity.IEntity;

/** A grid of tiles; nothing is drawn here. */
public class TMXLayer implements IEntity {
	private final TMXTile[][] mTiles;
	private final int mTileWidth;
	private final int mTileHeight;

	public TMXLayer(TMXTile[][] pTiles, int pTileWidth, int pTileHeight) {
		mTiles = pTiles;
		mTileWidth = pTileWidth;
		mTileHeight = pTileHeight;
	}

	public int getWidth() {
		return mTiles[0].length * mTileWidth;
	}

	public int getHeight() {
		return mTiles.length * mTileHeight;
	}

	/** The tile under a point of the scene, or null outside the map. */
	public TMXTile getTMXTileAt(float pX, float pY) {
		if (pX < 0 || pY < 0 || pX >= getWidth() || pY >= getHeight())
			return null;
		return mTiles[(int) (pY / mTileHeight)][(int) (pX / mTileWidth)];
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
	}
}
