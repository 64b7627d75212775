/** Stand-in for AndEngine (GLES1): a typeface at a size, measured with an Android Paint; no glyphs are drawn. Not the real engine. */
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class Font {
	private final Texture mTexture;
	private final float mSize;
	private final Paint mPaint;

	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mTexture = pTexture;
		this.mSize = pSize;
		this.mPaint = new Paint();
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	public Texture getTexture() {
		return this.mTexture;
	}


	public int getLineHeight() {
		return (int) Math.ceil(this.mSize);
	}

	public synchronized int getStringWidth(final String pText) {
		return (int) Math.ceil(this.mPaint.measureText(pText));
	}
}
