package com.nordelio.games.common;

/**
 * Screen size and the game-wide flags. The flags are mutable: GameInfo loads and saves
 * GAME_MAX_SCORE, GAME_HELP_SHOW and GAME_MUSIC_ON.
 */
public class CommonConst {
	// ===========================================================
	// Screen
	// ===========================================================

	public static final int CAMERA_WIDTH = 480;
	public static final int CAMERA_HEIGHT = 800;

	/**
	 * Scale applied to art sizes and font sizes; the art is drawn for this camera, so it is 1.
	 */
	public static final float RALE_SAMALL_VALUE = 1.0f;

	// ===========================================================
	// Game
	// ===========================================================

	public static final int STAR_NUM = 3;

	public static boolean GAME_MUSIC_ON = true;
	public static boolean GAME_HELP_SHOW = true;
	public static boolean IS_GAMEOVER = false;
	public static int GAME_MAX_SCORE = 0;
}
