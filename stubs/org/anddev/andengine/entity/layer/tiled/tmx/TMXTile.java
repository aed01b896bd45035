/* Stand-in for the 2D game engine's Tiled map support (org.anddev.andengine.entity.layer.tiled.tmx), written from this project's callers. */
package org.anddev.andengine.entity.layer.tiled.tmx;

/** A map cell: its place and size in pixels, and the global id of its tileset tile. */
public class TMXTile {
	private final int mGlobalTileID;
	private final int mTileX;
	private final int mTileY;
	private final int mTileWidth;
	private final int mTileHeight;

	public TMXTile(int pGlobalTileID, int pColumn, int pRow, int pTileWidth, int pTileHeight) {
		mGlobalTileID = pGlobalTileID;
		mTileX = pColumn * pTileWidth;
		mTileY = pRow * pTileHeight;
		mTileWidth = pTileWidth;
		mTileHeight = pTileHeight;
	}

	public int getTileX() {
		return mTileX;
	}

	public int getTileY() {
		return mTileY;
	}

	public int getTileWidth() {
		return mTileWidth;
	}

	public int getTileHeight() {
		return mTileHeight;
	}

	/** Null when its tile has no properties. */
	public TMXProperties<TMXTileProperty> getTMXTileProperties(TMXTiledMap pTMXTiledMap) {
		return pTMXTiledMap.getTMXTileProperties(mGlobalTileID);
	}
}
