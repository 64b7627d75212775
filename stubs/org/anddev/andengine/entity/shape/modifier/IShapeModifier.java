/** Stand-in for AndEngine (GLES1): a modifier that works on a shape, with its finish listener. Not the real engine. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.IModifier;

public interface IShapeModifier extends IModifier<IShape> {
	public interface IShapeModifierListener {
		public void onModifierFinished(final IModifier<IShape> pShapeModifier, final IShape pShape);
	}
}
