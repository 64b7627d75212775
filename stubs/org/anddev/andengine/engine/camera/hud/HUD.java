/** Stand-in for AndEngine (GLES1): a one-layer scene meant to sit above the game. Not the real engine. */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD() {
		super(1);
	}
}
