/* Stand-in for the 2D game engine's Tiled map support (org.anddev.andengine.entity.layer.tiled.tmx), written from this project's callers. */
package org.anddev.andengine.entity.layer.tiled.tmx;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.anddev.andengine.opengl.texture.TextureManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an orthogonal Tiled map whose tilesets are written into it and whose layers are CSV or
 * base64 (plain, gzip or zlib). The tileset images are not read.
 */
public class TMXLoader {
	public interface ITMXTilePropertiesListener {
		void onTMXTileWithPropertiesCreated(TMXTiledMap pTMXTiledMap, TMXLayer pTMXLayer, TMXTile pTMXTile, TMXProperties<TMXTileProperty> pTMXTileProperties);
	}

	/** Tiled keeps a tile's flips in the top three bits of its id. */
	private static final long FLIP_FLAGS = 0xE0000000L;

	private final ITMXTilePropertiesListener mListener;

	/**
	 * The context and texture manager are ignored in this stub; AndEngine's TMXLoader uses them to
	 * load the tileset textures.
	 */
	public TMXLoader(Context pContext, TextureManager pTextureManager, ITMXTilePropertiesListener pListener) {
		mListener = pListener;
	}

	public TMXTiledMap loadFromAsset(Context pContext, String pAssetPath) throws Exception {
		InputStream in = pContext.getAssets().open(pAssetPath);
		try {
			return load(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
		} finally {
			in.close();
		}
	}

	private TMXTiledMap load(Element pMap) throws IOException {
		TMXTiledMap map = new TMXTiledMap();
		int tileWidth = Integer.parseInt(pMap.getAttribute("tilewidth"));
		int tileHeight = Integer.parseInt(pMap.getAttribute("tileheight"));
		for (Element tileset : children(pMap, "tileset")) {
			int firstGlobalTileID = Integer.parseInt(tileset.getAttribute("firstgid"));
			for (Element tile : children(tileset, "tile")) {
				TMXProperties<TMXTileProperty> properties = new TMXProperties<TMXTileProperty>();
				for (Element propertiesElement : children(tile, "properties"))
					for (Element property : children(propertiesElement, "property"))
						properties.add(new TMXTileProperty(property.getAttribute("name"),
								property.hasAttribute("value") ? property.getAttribute("value") : property.getTextContent()));
				if (!properties.isEmpty())
					map.addTMXTileProperties(firstGlobalTileID + Integer.parseInt(tile.getAttribute("id")), properties);
			}
		}
		for (Element layerElement : children(pMap, "layer")) {
			int columns = Integer.parseInt(layerElement.getAttribute("width"));
			int rows = Integer.parseInt(layerElement.getAttribute("height"));
			long[] globalTileIDs = readData(children(layerElement, "data")[0], columns * rows);
			TMXTile[][] tiles = new TMXTile[rows][columns];
			TMXLayer layer = new TMXLayer(tiles, tileWidth, tileHeight);
			map.getTMXLayers().add(layer);
			for (int i = 0; i < globalTileIDs.length; i++) {
				int globalTileID = (int) (globalTileIDs[i] & ~FLIP_FLAGS);
				TMXTile tile = tiles[i / columns][i % columns] = new TMXTile(globalTileID, i % columns, i / columns, tileWidth, tileHeight);
				TMXProperties<TMXTileProperty> properties = map.getTMXTileProperties(globalTileID);
				if (properties != null && mListener != null)
					mListener.onTMXTileWithPropertiesCreated(map, layer, tile, properties);
			}
		}
		return map;
	}

	private static long[] readData(Element pData, int pCount) throws IOException {
		String encoding = pData.getAttribute("encoding");
		String text = pData.getTextContent().trim();
		long[] globalTileIDs = new long[pCount];
		if (encoding.equals("csv")) {
			String[] values = text.split("\\s*,\\s*");
			for (int i = 0; i < pCount; i++)
				globalTileIDs[i] = Long.parseLong(values[i].trim());
		} else if (encoding.equals("base64")) {
			InputStream in = new ByteArrayInputStream(Base64.getMimeDecoder().decode(text));
			String compression = pData.getAttribute("compression");
			if (compression.equals("gzip"))
				in = new GZIPInputStream(in);
			else if (compression.equals("zlib"))
				in = new InflaterInputStream(in);
			DataInputStream data = new DataInputStream(in);
			byte[] bytes = new byte[4];
			for (int i = 0; i < pCount; i++) {
				data.readFully(bytes);
				globalTileIDs[i] = (bytes[0] & 0xFFL) | (bytes[1] & 0xFFL) << 8 | (bytes[2] & 0xFFL) << 16 | (bytes[3] & 0xFFL) << 24;
			}
		} else {
			throw new IOException("Unsupported layer encoding: " + encoding);
		}
		return globalTileIDs;
	}

	private static Element[] children(Element pParent, String pName) {
		NodeList nodes = pParent.getChildNodes();
		List<Element> children = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(pName))
				children.add((Element) nodes.item(i));
		return children.toArray(new Element[0]);
	}
}
