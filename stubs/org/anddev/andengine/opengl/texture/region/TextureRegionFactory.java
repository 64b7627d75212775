/** Stand-in for AndEngine (GLES1): makes regions sized from image assets (bounds only, no pixels). Not the real engine. */
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Regions are sized from the asset's decoded bounds, but the asset is never added to the texture
 * as the engine does, so no pixels are held. A missing asset throws IllegalArgumentException here.
 */
public class TextureRegionFactory {
	private TextureRegionFactory() {
	}

	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final BitmapFactory.Options options = decodeBounds(pContext, pAssetPath);
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, options.outWidth, options.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final BitmapFactory.Options options = decodeBounds(pContext, pAssetPath);
		return new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, options.outWidth, options.outHeight, pTileColumns, pTileRows);
	}

	private static BitmapFactory.Options decodeBounds(final Context pContext, final String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = null;
		try {
			in = pContext.getAssets().open(pAssetPath);
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Could not load asset: " + pAssetPath, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
					// Nothing was read after this point.
				}
			}
		}
		return options;
	}
}
