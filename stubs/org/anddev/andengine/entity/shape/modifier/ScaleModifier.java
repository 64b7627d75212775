/** Stand-in for AndEngine (GLES1): scales a shape from one value to another. Not the real engine. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ScaleModifier extends BaseDurationShapeModifier {
	private final float mFromScale;
	private final float mToScale;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration);
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
	}

	@Override
	protected void onApply(final IShape pShape, final float pPercent) {
		pShape.setScale(this.mFromScale + (this.mToScale - this.mFromScale) * pPercent);
	}
}
