/** Stand-in for AndEngine (GLES1): remembers which textures are loaded. Not the real engine. */
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

/**
 * Here a texture counts as loaded as soon as it is added; the engine instead uploads it on the GL
 * thread first.
 */
public class TextureManager {
	private final HashSet<Texture> mTexturesLoaded = new HashSet<Texture>();

	public synchronized boolean loadTexture(final Texture pTexture) {
		return this.mTexturesLoaded.add(pTexture);
	}

	public synchronized void loadTextures(final Texture... pTextures) {
		for (int i = 0; i < pTextures.length; i++) {
			this.mTexturesLoaded.add(pTextures[i]);
		}
	}

	public synchronized boolean unloadTexture(final Texture pTexture) {
		return this.mTexturesLoaded.remove(pTexture);
	}

	public synchronized boolean isTextureLoaded(final Texture pTexture) {
		return this.mTexturesLoaded.contains(pTexture);
	}
}
