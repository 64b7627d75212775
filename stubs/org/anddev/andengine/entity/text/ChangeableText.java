/** Stand-in for AndEngine (GLES1): a text whose string can be replaced. Not the real engine. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text {
	/** pCharactersMaximum is accepted for the API only: the stand-in keeps no glyph buffer. */
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
	}

	public void setText(final String pText) {
		this.updateText(pText);
	}
}
