/** Stand-in for AndEngine (GLES1): a music track's play state; no audio is played. Not the real engine. */
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	Music() {
	}

	public void resume() {
		this.play();
	}
}
