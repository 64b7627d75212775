/** Stand-in for AndEngine (GLES1): runs shape modifiers one after another, passing leftover time on. Not the real engine. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class SequenceShapeModifier implements IShapeModifier {
	private final IShapeModifierListener mShapeModifierListener;
	private final IShapeModifier[] mShapeModifiers;
	private int mCurrentIndex;
	private boolean mFinished;

	public SequenceShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public SequenceShapeModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
		this.mShapeModifierListener = pShapeModifierListener;
		this.mShapeModifiers = pShapeModifiers;
	}

	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.mFinished) {
			return 0;
		}
		float remaining = pSecondsElapsed;
		while (this.mCurrentIndex < this.mShapeModifiers.length) {
			final IShapeModifier shapeModifier = this.mShapeModifiers[this.mCurrentIndex];
			remaining -= shapeModifier.onUpdate(remaining, pShape);
			if (!shapeModifier.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
		}
		if (this.mCurrentIndex >= this.mShapeModifiers.length) {
			this.mFinished = true;
			if (this.mShapeModifierListener != null) {
				this.mShapeModifierListener.onModifierFinished(this, pShape);
			}
		}
		return pSecondsElapsed - remaining;
	}

	public boolean isFinished() {
		return this.mFinished;
	}
}
