/** Stand-in for AndEngine (GLES1): a font drawn with an outline; the outline is not drawn here. Not the real engine. */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class StrokeFont extends Font {
	/** The stroke arguments are accepted for the API only. */
	public StrokeFont(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor, final boolean pStrokeOnly) {
		super(pTexture, pTypeface, pSize, pAntiAlias, pColor);
	}
}
