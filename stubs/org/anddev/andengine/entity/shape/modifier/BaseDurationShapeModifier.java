/** Stand-in for AndEngine (GLES1): helper base that runs a shape modifier over a fixed duration. Not the real engine. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public abstract class BaseDurationShapeModifier implements IShapeModifier {
	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;

	protected BaseDurationShapeModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.mFinished) {
			return 0;
		}
		final float remaining = this.mDuration - this.mSecondsElapsed;
		final float consumed;
		if (pSecondsElapsed >= remaining) {
			consumed = Math.max(0, remaining);
			this.mSecondsElapsed = this.mDuration;
			this.mFinished = true;
		} else {
			consumed = Math.max(0, pSecondsElapsed);
			this.mSecondsElapsed += consumed;
		}
		final float percent = (this.mDuration <= 0 || this.mFinished) ? 1 : this.mSecondsElapsed / this.mDuration;
		this.onApply(pShape, percent);
		return consumed;
	}

	public boolean isFinished() {
		return this.mFinished;
	}

	/** Applies the change for pPercent (0..1) of the duration. */
	protected abstract void onApply(final IShape pShape, final float pPercent);
}
