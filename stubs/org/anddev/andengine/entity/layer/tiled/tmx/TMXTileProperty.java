/* Stand-in for the 2D game engine's Tiled map support (org.anddev.andengine.entity.layer.tiled.tmx), written from this project's callers. */
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXTileProperty {
	private final String mName;
	private final String mValue;

	public TMXTileProperty(String pName, String pValue) {
		mName = pName;
		mValue = pValue;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}
}
