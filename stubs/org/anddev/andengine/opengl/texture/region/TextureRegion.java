/** Stand-in for AndEngine (GLES1): a rectangle on a texture. Not the real engine. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * A region whose position and size are fixed once built; the engine's region can be moved and
 * resized and keeps a GL buffer.
 */
public class TextureRegion {
	private final Texture mTexture;
	private final int mTexturePositionX;
	private final int mTexturePositionY;
	private final int mWidth;
	private final int mHeight;

	public TextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public Texture getTexture() {
		return this.mTexture;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public int getTexturePositionX() {
		return this.mTexturePositionX;
	}

	public int getTexturePositionY() {
		return this.mTexturePositionY;
	}

	@Override
	public TextureRegion clone() {
		return new TextureRegion(this.mTexture, this.mTexturePositionX, this.mTexturePositionY, this.mWidth, this.mHeight);
	}
}
