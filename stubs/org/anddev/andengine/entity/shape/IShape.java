/** Stand-in for AndEngine (GLES1): what shape modifiers may change on a shape. Not the real engine. */
package org.anddev.andengine.entity.shape;

public interface IShape {
	public void setPosition(final float pX, final float pY);

	public void setAlpha(final float pAlpha);

	public void setScale(final float pScale);
}
