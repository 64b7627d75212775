package com.nordelio.games.common.base;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.Texture;

/**
 * A StrokeFont whose size and stroke width are multiplied by the screen ratio.
 */
public class BaseStrokeFont extends StrokeFont {
	// ===========================================================
	// Constructors
	// ===========================================================

	public BaseStrokeFont(Texture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor, float pStrokeWidth,
			int pStrokeColor, boolean pStrokeOnly, float pRatio) {
		super(pTexture, pTypeface, pSize * pRatio, pAntiAlias, pColor, pStrokeWidth * pRatio, pStrokeColor, pStrokeOnly);
	}
}
