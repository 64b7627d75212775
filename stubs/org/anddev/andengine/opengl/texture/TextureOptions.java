/** Stand-in for AndEngine (GLES1): named texture filtering options, kept only as tokens. Not the real engine. */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
