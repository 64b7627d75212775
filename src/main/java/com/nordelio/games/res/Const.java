package com.nordelio.games.res;

import com.nordelio.games.common.CommonConst;

/**
 * Board constants. MAP_HEIGHT and the tile sizes are mutable: GameScene sets them from the piece
 * art once the board is laid out, after its grid arrays were sized from MAP_HEIGHT.
 */
public class Const {
	public static int MAP_WIDTH = CommonConst.CAMERA_WIDTH / 64;
	public static int MAP_HEIGHT = 10;

	public static float MAP_TILE_WIDTH = 64f;
	public static float MAP_TILE_HEIGHT = 64f;

	/**
	 * Seconds left from which the warning sound plays.
	 */
	public static final int REMAIN_TIME = 10;

	/**
	 * Points per piece, indexed by piece type 0..5.
	 */
	public static final int[] Score = { 10, 20, 30, 40, 50, 60 };
}
