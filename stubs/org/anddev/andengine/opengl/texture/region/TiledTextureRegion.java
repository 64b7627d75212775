/** Stand-in for AndEngine (GLES1): a texture region cut into a grid of equal tiles. Not the real engine. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * The grid splits the whole region into tiles; unlike the engine's, this region keeps no current
 * tile to draw.
 */
public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns;
	private final int mTileRows;

	public TiledTextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	public int getTileWidth() {
		return this.getWidth() / this.mTileColumns;
	}

	public int getTileHeight() {
		return this.getHeight() / this.mTileRows;
	}

	public int getTileCount() {
		return this.mTileColumns * this.mTileRows;
	}

	@Override
	public TiledTextureRegion clone() {
		return new TiledTextureRegion(this.getTexture(), this.getTexturePositionX(), this.getTexturePositionY(), this.getWidth(), this.getHeight(), this.mTileColumns, this.mTileRows);
	}
}
