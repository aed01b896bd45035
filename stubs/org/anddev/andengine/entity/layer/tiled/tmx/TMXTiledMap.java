/* Stand-in for the 2D game engine's Tiled map support (org.anddev.andengine.entity.layer.tiled.tmx), written from this project's callers. */
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TMXTiledMap {
	private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();
	private final Map<Integer, TMXProperties<TMXTileProperty>> mTileProperties = new HashMap<Integer, TMXProperties<TMXTileProperty>>();

	public ArrayList<TMXLayer> getTMXLayers() {
		return mTMXLayers;
	}

	/** Null when the tile with this global id has no properties. */
	public TMXProperties<TMXTileProperty> getTMXTileProperties(int pGlobalTileID) {
		return mTileProperties.get(pGlobalTileID);
	}

	void addTMXTileProperties(int pGlobalTileID, TMXProperties<TMXTileProperty> pProperties) {
		mTileProperties.put(pGlobalTileID, pProperties);
	}
}
