/** Stand-in for AndEngine (GLES1): a line of text sized by its font; nothing is drawn. Not the real engine. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Shape {
	/** Protected so ChangeableText can replace the text and re-measure it. */
	protected final Font mFont;
	protected String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, pFont.getStringWidth(pText), pFont.getLineHeight());
		this.mFont = pFont;
		this.mText = pText;
	}

	public String getText() {
		return this.mText;
	}
}
