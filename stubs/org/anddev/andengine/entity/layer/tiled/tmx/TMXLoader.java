/** Stand-in for AndEngine (GLES1): reads the <map> size attributes of a TMX asset. Not the real engine. */
package org.anddev.andengine.entity.layer.tiled.tmx;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TMXLoader {
	/** The arguments are accepted for the API only: no tileset textures are made. */
	public TMXLoader(final Context pContext, final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
	}

	public TMXTiledMap loadFromAsset(final Context pContext, final String pAssetPath) throws TMXLoadException {
		final Document document;
		InputStream in = null;
		try {
			in = pContext.getAssets().open(pAssetPath);
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (final IOException e) {
			throw new TMXLoadException("Could not read TMX asset: " + pAssetPath, e);
		} catch (final ParserConfigurationException e) {
			throw new TMXLoadException("Could not parse TMX asset: " + pAssetPath, e);
		} catch (final SAXException e) {
			throw new TMXLoadException("Could not parse TMX asset: " + pAssetPath, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					// The document was already read.
				}
			}
		}

		Element map = document.getDocumentElement();
		if (map == null || !"map".equals(map.getTagName())) {
			final NodeList maps = document.getElementsByTagName("map");
			map = maps.getLength() > 0 ? (Element) maps.item(0) : null;
		}
		if (map == null) {
			throw new TMXLoadException("No <map> element in TMX asset: " + pAssetPath);
		}
		try {
			return new TMXTiledMap(Integer.parseInt(map.getAttribute("width")), Integer.parseInt(map.getAttribute("height")),
					Integer.parseInt(map.getAttribute("tilewidth")), Integer.parseInt(map.getAttribute("tileheight")));
		} catch (final NumberFormatException e) {
			throw new TMXLoadException("Bad <map> size attributes in TMX asset: " + pAssetPath, e);
		}
	}
}
