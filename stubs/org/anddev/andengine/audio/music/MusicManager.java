/** Stand-in for AndEngine (GLES1): the owner of music tracks; holds nothing here. Not the real engine. */
package org.anddev.andengine.audio.music;

public class MusicManager {
}
