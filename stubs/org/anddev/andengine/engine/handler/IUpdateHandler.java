/** Stand-in for AndEngine (GLES1): called once per frame by the scene it is registered on. Not the real engine. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
