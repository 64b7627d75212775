/*
 * Holds the chosen level position and the per-level progress in memory between a load and a save.
 * loadGameInfo builds a fresh instance from the preferences file and also writes the three global
 * flags into CommonConst. The update methods change only the in-memory maps, so nothing persists
 * until saveGameInfo writes every map entry and the current flags. The three level indices are
 * never saved or loaded.
 */
package com.nordelio.games.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The level being played and the saved progress. Score, star and enable values are kept per
 * (level, sub level, inside level) under keys like "score_0_0_1", and saved with the global flags
 * of CommonConst in one preferences file.
 */
public class GameInfo {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final String PREFS_NAME = "gameinfo";

	/**
	 * loadGameInfo sorts saved entries into the maps by these prefixes followed by "_"; none of
	 * the global keys below starts that way, so they are skipped there.
	 */
	private static final String KEY_SCORE = "score";
	private static final String KEY_STAR = "star";
	private static final String KEY_ENABLE = "enable";

	private static final String KEY_MAX_SCORE = "max_score";
	private static final String KEY_HELP_SHOW = "help_show";
	private static final String KEY_MUSIC_ON = "music_on";

	// ===========================================================
	// Fields
	// ===========================================================

	private int mLevelIndex = 0;
	/**
	 * The level indices live only in memory and start at 0 on each load.
	 */
	private int mSubLevelIndex = 0;
	private int mInsideIndex = 0;

	/**
	 * A key is absent until a value is updated or loaded for that level, so a missing key means
	 * nothing was ever stored.
	 */
	private HashMap<String, Integer> mScores = new HashMap<String, Integer>();
	private HashMap<String, Integer> mStars = new HashMap<String, Integer>();
	private HashMap<String, Boolean> mEnables = new HashMap<String, Boolean>();

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getMLevelIndex() {
		return mLevelIndex;
	}

	public void setMLevelIndex(int pLevelIndex) {
		this.mLevelIndex = pLevelIndex;
	}

	public int getMSubLevelIndex() {
		return mSubLevelIndex;
	}

	public void setMSubLevelIndex(int pSubLevelIndex) {
		this.mSubLevelIndex = pSubLevelIndex;
	}

	public int getMInsideIndex() {
		return mInsideIndex;
	}

	public void setMInsideIndex(int pInsideIndex) {
		this.mInsideIndex = pInsideIndex;
	}

	// ===========================================================
	// Progress
	// ===========================================================

	/**
	 * Stores pScore and returns true only when it beats the stored score; a level never scored
	 * counts as 0.
	 */
	public boolean updateScoreByIndex(int pLevel, int pSubLevel, int pInside, int pScore) {
		final String key = getKey(KEY_SCORE, pLevel, pSubLevel, pInside);
		final Integer oldScore = mScores.get(key);

		// A never-scored level compares against 0, so a score of 0 or less is never stored for it.
		// With 200 already stored, 150 returns false and leaves 200; 250 replaces it and returns
		// true.
		if (pScore > (oldScore == null ? 0 : oldScore)) {
			mScores.put(key, pScore);
			return true;
		}
		return false;
	}

	public void updateStarByIndex(int pLevel, int pSubLevel, int pInside, int pStar) {
		// Overwrites without comparing, so a lower star count replaces a higher one.
		mStars.put(getKey(KEY_STAR, pLevel, pSubLevel, pInside), pStar);
	}

	public void updateEnableByIndex(int pLevel, int pSubLevel, int pInside, boolean pEnable) {
		mEnables.put(getKey(KEY_ENABLE, pLevel, pSubLevel, pInside), pEnable);
	}

	/**
	 * Number of thresholds in pStarLevel that pScore reaches.
	 */
	public int getStarClassification(int[] pStarLevel, int pScore) {
		int star = 0;
		// Counts every threshold reached, whatever the array's order: {100, 200, 300} with score
		// 250 gives 2. An empty array gives 0.
		for (int i = 0; i < pStarLevel.length; i++) {
			if (pScore >= pStarLevel[i]) {
				star++;
			}
		}
		return star;
	}

	private static String getKey(String pPrefix, int pLevel, int pSubLevel, int pInside) {
		// For example, ("star", 1, 2, 3) gives "star_1_2_3", matching the keys loadGameInfo reads
		// back.
		return pPrefix + "_" + pLevel + "_" + pSubLevel + "_" + pInside;
	}

	// ===========================================================
	// Save / Load
	// ===========================================================

	public void saveGameInfo(Context pContext) {
		// All puts collect in one editor so the whole state is written together.
		final SharedPreferences.Editor editor = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

		// Keys that are no longer in the maps are not removed from the file, so older saved values
		// stay there.
		for (Map.Entry<String, Integer> entry : mScores.entrySet()) {
			editor.putInt(entry.getKey(), entry.getValue());
		}
		for (Map.Entry<String, Integer> entry : mStars.entrySet()) {
			editor.putInt(entry.getKey(), entry.getValue());
		}
		for (Map.Entry<String, Boolean> entry : mEnables.entrySet()) {
			editor.putBoolean(entry.getKey(), entry.getValue());
		}

		editor.putInt(KEY_MAX_SCORE, CommonConst.GAME_MAX_SCORE);
		editor.putBoolean(KEY_HELP_SHOW, CommonConst.GAME_HELP_SHOW);
		editor.putBoolean(KEY_MUSIC_ON, CommonConst.GAME_MUSIC_ON);
		// apply updates the in-memory preferences at once and writes to disk in the background,
		// reporting no failure.
		editor.apply();
	}

	/**
	 * Reads the saved flags into CommonConst (defaults: max score 0, help shown, music on) and the
	 * per-level values into a new GameInfo.
	 */
	public static GameInfo loadGameInfo(Context pContext) {
		final SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final GameInfo gameInfo = new GameInfo();

		// The flags are read by fixed key before the per-level scan.
		CommonConst.GAME_MAX_SCORE = prefs.getInt(KEY_MAX_SCORE, 0);
		CommonConst.GAME_HELP_SHOW = prefs.getBoolean(KEY_HELP_SHOW, true);
		CommonConst.GAME_MUSIC_ON = prefs.getBoolean(KEY_MUSIC_ON, true);

		// The casts assume each prefixed key holds the type saveGameInfo wrote for it; any other
		// type throws ClassCastException.
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			final String key = entry.getKey();
			if (key.startsWith(KEY_SCORE + "_")) {
				gameInfo.mScores.put(key, (Integer) entry.getValue());
			} else if (key.startsWith(KEY_STAR + "_")) {
				gameInfo.mStars.put(key, (Integer) entry.getValue());
			} else if (key.startsWith(KEY_ENABLE + "_")) {
				gameInfo.mEnables.put(key, (Boolean) entry.getValue());
			}
		}
		return gameInfo;
	}
}
