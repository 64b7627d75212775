/** Stand-in for AndEngine (GLES1): the play state that music and sounds share; no audio is played. Not the real engine. */
package org.anddev.andengine.audio;

public abstract class BaseAudioEntity {
	private boolean mPlaying;
	private boolean mLooping;

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void stop() {
		this.mPlaying = false;
	}

	public void release() {
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public boolean isLooping() {
		return this.mLooping;
	}
}
