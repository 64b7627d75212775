/** Stand-in for AndEngine (GLES1): a texture's size; no pixels are held. Not the real engine. */
package org.anddev.andengine.opengl.texture;

public class Texture {
	private final int mWidth;
	private final int mHeight;

	/** pTextureOptions is accepted for the API only. */
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}
}
