/* Stand-in for the 2D game engine's Tiled map support (org.anddev.andengine.entity.layer.tiled.tmx), written from this project's callers. */
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

public class TMXProperties<T extends TMXTileProperty> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
