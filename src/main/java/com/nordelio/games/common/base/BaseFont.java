package com.nordelio.games.common.base;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;

/**
 * A Font whose size is multiplied by the screen ratio, so callers give sizes for the art's
 * camera.
 */
public class BaseFont extends Font {
	// ===========================================================
	// Constructors
	// ===========================================================

	public BaseFont(Texture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor, float pRatio) {
		super(pTexture, pTypeface, pSize * pRatio, pAntiAlias, pColor);
	}
}
