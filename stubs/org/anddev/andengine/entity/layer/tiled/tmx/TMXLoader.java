/** Stand-in for AndEngine (GLES1): reads the <map> size attributes of a TMX asset. Not the real engine. */
package org.anddev.andengine.entity.layer.tiled.tmx;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.w3c.dom.Element;

public class TMXLoader {
	/** The arguments are accepted for the API only: no tileset textures are made. */
	public TMXLoader(final Context pContext, final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
	}

	public TMXTiledMap loadFromAsset(final Context pContext, final String pAssetPath) throws TMXLoadException {
		try {
			final InputStream in = pContext.getAssets().open(pAssetPath);
			final Element map;
			try {
				map = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			} finally {
				in.close();
			}
			if (!"map".equals(map.getTagName())) {
				throw new TMXLoadException("No <map> in TMX asset: " + pAssetPath);
			}
			return new TMXTiledMap(Integer.parseInt(map.getAttribute("width")), Integer.parseInt(map.getAttribute("height")),
					Integer.parseInt(map.getAttribute("tilewidth")), Integer.parseInt(map.getAttribute("tileheight")));
		} catch (final TMXLoadException e) {
			throw e;
		} catch (final Exception e) {
			throw new TMXLoadException("Could not load TMX asset: " + pAssetPath, e);
		}
	}
}
