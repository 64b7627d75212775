/** Stand-in for AndEngine (GLES1): the grid size of a TMX map; no tiles or layers are kept. Not the real engine. */
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXTiledMap {
	private final int mTileColumns;
	private final int mTileRows;
	private final int mTileWidth;
	private final int mTileHeight;

	public TMXTiledMap(final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight) {
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}
}
