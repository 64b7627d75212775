/** Stand-in for AndEngine (GLES1): runs shape modifiers together until all are finished. Not the real engine. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ParallelShapeModifier implements IShapeModifier {
	private final IShapeModifier[] mShapeModifiers;
	private boolean mFinished;

	public ParallelShapeModifier(final IShapeModifier... pShapeModifiers) {
		this.mShapeModifiers = pShapeModifiers;
	}

	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.mFinished) {
			return 0;
		}
		float consumed = 0;
		boolean allFinished = true;
		for (int i = 0; i < this.mShapeModifiers.length; i++) {
			final IShapeModifier shapeModifier = this.mShapeModifiers[i];
			if (!shapeModifier.isFinished()) {
				consumed = Math.max(consumed, shapeModifier.onUpdate(pSecondsElapsed, pShape));
			}
			if (!shapeModifier.isFinished()) {
				allFinished = false;
			}
		}
		this.mFinished = allFinished;
		return consumed;
	}

	public boolean isFinished() {
		return this.mFinished;
	}
}
