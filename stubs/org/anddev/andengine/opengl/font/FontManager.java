/** Stand-in for AndEngine (GLES1): remembers which fonts are loaded. Not the real engine. */
package org.anddev.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {
	private final HashSet<Font> mFontsLoaded = new HashSet<Font>();

	public synchronized void loadFont(final Font pFont) {
		this.mFontsLoaded.add(pFont);
	}

	public synchronized void loadFonts(final Font... pFonts) {
		for (int i = 0; i < pFonts.length; i++) {
			this.mFontsLoaded.add(pFonts[i]);
		}
	}
}
