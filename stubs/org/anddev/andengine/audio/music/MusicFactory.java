/** Stand-in for AndEngine (GLES1): makes music from an asset after checking the asset opens. Not the real engine. */
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MusicFactory {
	private MusicFactory() {
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		final InputStream in = pContext.getAssets().open(pAssetPath);
		in.close();
		return new Music();
	}
}
