package com.nordelio.games.res;

/**
 * Level layout. The levels are the game modes: 0 timed, 1 time bonus, 2 bombs.
 */
public class PortConst {
	/**
	 * [level][0] is the number of inside levels of that level.
	 */
	public static final int[][] LevelInfo = { { 2 }, { 2 }, { 2 } };

	public static final boolean enableSubLevelOption = false;
}
