/*
 * Builds the level list: a background across the whole camera, a horizontally centred title from
 * the app name, and a column of buttons, one for each row of PortConst.LevelInfo, labelled from
 * the level_names string array. Each button's callback writes the chosen level into the activity's
 * game info, zeroes the sub-level and inside indexes, and switches the activity to the game
 * status. The game screen then starts from that info.
 */
package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseButton;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The level list: the game title and one button per level (game mode). A button starts the first
 * inside level of its level.
 */
public class LevelOptionScene extends F2FScene {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float TITLE_Y = 120f * CommonConst.RALE_SAMALL_VALUE;
	/**
	 * These are camera units, scaled by the same small-screen ratio that the button art sizes are
	 * multiplied by below.
	 */
	private static final float FIRST_BUTTON_Y = 320f * CommonConst.RALE_SAMALL_VALUE;
	private static final float BUTTON_SPACING = 30f * CommonConst.RALE_SAMALL_VALUE;

	private static final int LAYER_BACKGROUND = 0;
	private static final int LAYER_MENU = 1;

	// ===========================================================
	// Constructors
	// ===========================================================

	public LevelOptionScene(F2FGameActivity pContext) {
		// Two layers, matching LAYER_BACKGROUND and LAYER_MENU; the background goes on layer 0 so
		// it sits beneath the title and buttons.
		super(2, pContext);

		final Sprite background = new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT,
				mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BACKGROUND.mKey));
		getLayer(LAYER_BACKGROUND).addEntity(background);

		final Text title = new Text(0, TITLE_Y, mContext.mResource.getBaseFontByKey(Resource.FONT.GAME_TITLE_FONT.mKey),
				mContext.getString(R.string.app_name));
		// Centring needs the measured text width, so the title is created at x 0 and moved once
		// its width is known.
		title.setPosition((CommonConst.CAMERA_WIDTH - title.getWidth()) / 2, TITLE_Y);
		getLayer(LAYER_MENU).addEntity(title);

		final TextureRegion blank = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_PLAY_BLANK.mKey);
		final Font font = mContext.mResource.getBaseFontByKey(Resource.FONT.MAINMENU_PLAY.mKey);
		// This array needs at least as many entries as LevelInfo has rows, otherwise levelNames[i]
		// throws in the loop.
		final String[] levelNames = mContext.getResources().getStringArray(R.array.level_names);

		final float buttonX = (CommonConst.CAMERA_WIDTH - blank.getWidth() * CommonConst.RALE_SAMALL_VALUE) / 2;
		float buttonY = FIRST_BUTTON_Y;

		for (int i = 0; i < PortConst.LevelInfo.length; i++) {
			// A final copy, so that each anonymous Runnable captures its own level rather than the
			// changing loop counter.
			final int level = i;

			BaseButton.addButton(this, LAYER_MENU, buttonX, buttonY, blank, font, levelNames[i], new Runnable() {
				public void run() {
					startLevel(level);
				}
			});

			// The next top is this top plus the scaled art height plus the spacing; with ratio 1
			// and 80-unit art, tops fall at 320, 430, 540.
			buttonY += blank.getHeight() * CommonConst.RALE_SAMALL_VALUE + BUTTON_SPACING;
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void startLevel(int pLevel) {
		mContext.getMGameInfo().setMLevelIndex(pLevel);
		// Every start begins at the first inside level; zeroing both indexes keeps a previous
		// game's progress from carrying into the new one.
		mContext.getMGameInfo().setMSubLevelIndex(0);
		mContext.getMGameInfo().setMInsideIndex(0);

		mContext.setStatus(F2FGameActivity.Status.GAME);
	}
}
