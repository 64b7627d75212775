/** Stand-in for AndEngine (GLES1): base of everything in a scene, with visibility and a per-frame update. Not the real engine. */
package org.anddev.andengine.entity;

public abstract class Entity {
	private boolean mVisible = true;

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public void onUpdate(final float pSecondsElapsed) {
	}
}
