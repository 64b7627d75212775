/** Stand-in for AndEngine (GLES1): the size of the game's coordinate space. Not the real engine. */
package org.anddev.andengine.engine.camera;

public class Camera {
	private final float mWidth;
	private final float mHeight;

	/** pX and pY are accepted for the API only: the stand-in does not scroll. */
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}
}
