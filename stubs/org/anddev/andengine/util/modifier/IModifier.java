/** Stand-in for AndEngine (GLES1): a time-driven change applied to an item. Not the real engine. */
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by pSecondsElapsed and returns the seconds actually consumed. */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public boolean isFinished();
}
