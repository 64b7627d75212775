/** Stand-in for AndEngine (GLES1): a sound's play state; no audio is played. Not the real engine. */
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
	Sound() {
	}
}
