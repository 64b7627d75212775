package com.nordelio.games.common.base;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Builds BaseFont and BaseStrokeFont from font files in the assets, like AndEngine's FontFactory.
 */
public class BaseFontFactory {
	// ===========================================================
	// Fields
	// ===========================================================

	private static String sAssetBasePath = "";

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	/**
	 * Prefix for every asset path given later; as in AndEngine it must end with "/", because it
	 * is joined to the path as it is.
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public static BaseFont createFromAsset(Texture pTexture, Context pContext, String pAssetPath, float pSize, boolean pAntiAlias,
			int pColor, float pRatio) {
		return new BaseFont(pTexture, Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath), pSize, pAntiAlias,
				pColor, pRatio);
	}

	public static BaseStrokeFont createStrokeFromAsset(Texture pTexture, Context pContext, String pAssetPath, float pSize,
			boolean pAntiAlias, int pColor, int pStrokeWidth, int pStrokeColor, boolean pStrokeOnly, float pRatio) {
		return new BaseStrokeFont(pTexture, Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath), pSize,
				pAntiAlias, pColor, pStrokeWidth, pStrokeColor, pStrokeOnly, pRatio);
	}
}
