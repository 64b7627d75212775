/** Stand-in for AndEngine (GLES1): makes a sound from an asset after checking the asset opens. Not the real engine. */
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SoundFactory {
	private SoundFactory() {
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		final InputStream in = pContext.getAssets().open(pAssetPath);
		in.close();
		return new Sound();
	}
}
