/** Stand-in for AndEngine (GLES1): text sized by its font, with \n starting a new line; nothing is drawn. Not the real engine. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Shape {
	private final Font mFont;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.updateText(pText);
	}

	public String getText() {
		return this.mText;
	}

	/** As the engine does: the widest line's width, and the height of all the lines. */
	protected void updateText(final String pText) {
		this.mText = pText;
		final String[] lines = pText.split("\n", -1);
		int width = 0;
		for (final String line : lines) {
			width = Math.max(width, this.mFont.getStringWidth(line));
		}
		this.mWidth = width;
		this.setHeight(lines.length * this.mFont.getLineHeight());
	}
}
