/** Stand-in for AndEngine (GLES1): moves a shape in a straight line. Not the real engine. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class MoveModifier extends BaseDurationShapeModifier {
	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		super(pDuration);
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	@Override
	protected void onApply(final IShape pShape, final float pPercent) {
		pShape.setPosition(this.mFromX + (this.mToX - this.mFromX) * pPercent, this.mFromY + (this.mToY - this.mFromY) * pPercent);
	}
}
