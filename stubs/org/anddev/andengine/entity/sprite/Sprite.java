/** Stand-in for AndEngine (GLES1): a shape showing a texture region; nothing is drawn. Not the real engine. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Shape {
	private final TextureRegion mTextureRegion;

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		this.mTextureRegion = pTextureRegion;
	}
}
