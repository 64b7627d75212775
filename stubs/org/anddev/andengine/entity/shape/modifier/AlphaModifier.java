/** Stand-in for AndEngine (GLES1): fades a shape's alpha from one value to another. Not the real engine. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class AlphaModifier extends BaseDurationShapeModifier {
	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration);
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
	}

	@Override
	protected void onApply(final IShape pShape, final float pPercent) {
		pShape.setAlpha(this.mFromAlpha + (this.mToAlpha - this.mFromAlpha) * pPercent);
	}
}
