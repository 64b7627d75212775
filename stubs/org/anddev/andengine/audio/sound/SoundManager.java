/** Stand-in for AndEngine (GLES1): the owner of sounds; holds nothing here. Not the real engine. */
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
