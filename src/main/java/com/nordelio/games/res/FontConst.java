/*
 * Lists the font files for title-style text (game title, menus, level text, score hints, dialog
 * titles, game-over points) and for body text (about, tips, dialog content), plus the title
 * colour.
 */
package com.nordelio.games.res;

import android.graphics.Color;

/**
 * Font asset names, relative to the fonts/ base path that Resource sets.
 */
public class FontConst {
	public static final String GAMETITLE_FONT_TYPE = "title.ttf";
	public static final String START_FONT_ABOUT_TITLE = "title.ttf";
	public static final String START_FONT_PLAY = "title.ttf";
	public static final String LEVEL_DESCRIB_FONT = "title.ttf";
	public static final String FONT_X_SCORE_HINT = "title.ttf";
	public static final String DIALOG_TITLE_FONT = "title.ttf";
	public static final String GAMEOVER_POINT_FONT = "title.ttf";

	public static final String START_FONT_ABOUT = "content.ttf";
	public static final String DIALOG_TIP_FONT = "content.ttf";
	public static final String DIALOG_CONTENT_FONT = "content.ttf";

	/**
	 * Color.rgb sets alpha to 255, so this is an opaque orange.
	 */
	public static final int GAMETITLE_FONT_COLOR = Color.rgb(255, 140, 0);
}
