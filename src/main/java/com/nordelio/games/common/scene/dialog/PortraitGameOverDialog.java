package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseButton;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * End of a game: a title, the optional message, the score and the best score, then Next (only for
 * a passed level that is not the last), Replay and Menu. Each button closes the dialog and then
 * calls onNextLevelBtn / onReplayBtn / onMenuBtn on the engine's current scene.
 */
public class PortraitGameOverDialog extends Scene {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float PANEL_WIDTH = 440f * CommonConst.RALE_SAMALL_VALUE;
	private static final float PADDING = 30f * CommonConst.RALE_SAMALL_VALUE;
	private static final float SPACING = 15f * CommonConst.RALE_SAMALL_VALUE;

	private static final int LAYER_PANEL = 0;
	private static final int LAYER_CONTENT = 1;

	// ===========================================================
	// Fields
	// ===========================================================

	private F2FGameActivity mContext;

	private Camera mCamera;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * The title follows the result: high score for a new record, else level passed or game over.
	 */
	public PortraitGameOverDialog(Camera pCamera, F2FGameActivity pContext, boolean pIsPassLevel, boolean pIsNewRecord, String pMessage,
			int pBestScore, int pScore, boolean pIsLastLevel) {
		this(pCamera, pContext, pIsPassLevel, pIsNewRecord, pMessage, pBestScore, pScore, pIsLastLevel, null);
	}

	/**
	 * pTitle, when not null, replaces the title chosen from the result.
	 */
	public PortraitGameOverDialog(Camera pCamera, F2FGameActivity pContext, boolean pIsPassLevel, boolean pIsNewRecord, String pMessage,
			int pBestScore, int pScore, boolean pIsLastLevel, String pTitle) {
		super(2);
		this.mContext = pContext;
		this.mCamera = pCamera;

		final Font titleFont = mContext.mResource.getStrokeFontByKey(Resource.STROKEFONT.DIALOG_TITLE.mKey);
		final Font messageFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey);
		final Font pointFont = mContext.mResource.getStrokeFontByKey(Resource.STROKEFONT.GAME_POINT_FONT.mKey);
		final Font buttonFont = mContext.mResource.getBaseFontByKey(Resource.FONT.MAINMENU_PLAY.mKey);
		final TextureRegion blank = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_PLAY_BLANK.mKey);
		final float buttonHeight = blank.getHeight() * CommonConst.RALE_SAMALL_VALUE;

		final boolean hasMessage = pMessage.length() > 0;
		final boolean hasNext = pIsPassLevel && !pIsLastLevel;

		float panelHeight = PADDING * 3 + titleFont.getLineHeight() + SPACING + pointFont.getLineHeight() * 2 + SPACING + buttonHeight * 2
				+ SPACING;
		if (hasMessage) {
			panelHeight += messageFont.getLineHeight() + SPACING;
		}
		if (hasNext) {
			panelHeight += buttonHeight + SPACING;
		}
		float y = (pCamera.getHeight() - panelHeight) / 2;

		final Rectangle panel = new Rectangle((pCamera.getWidth() - PANEL_WIDTH) / 2, y, PANEL_WIDTH, panelHeight);
		panel.setColor(1f, 1f, 1f, 0.8f);
		getLayer(LAYER_PANEL).addEntity(panel);
		y += PADDING;

		String title = pTitle;
		if (title == null) {
			if (pIsNewRecord) {
				title = mContext.getString(Resource.string.str_dilaog_highscore);
			} else if (pIsPassLevel) {
				title = mContext.getString(Resource.string.str_dilaog_passlevel);
			} else {
				title = mContext.getString(Resource.string.str_dilaog_fail);
			}
		}
		addCentredText(titleFont, title, y);
		y += titleFont.getLineHeight() + SPACING;

		if (hasMessage) {
			addCentredText(messageFont, pMessage, y);
			y += messageFont.getLineHeight() + SPACING;
		}

		addCentredText(pointFont, mContext.getString(Resource.string.str_dilaog_score) + ": " + pScore, y);
		y += pointFont.getLineHeight() + SPACING;

		addCentredText(pointFont, mContext.getString(Resource.string.str_dilaog_highscore) + ": " + pBestScore, y);
		y += pointFont.getLineHeight() + PADDING;

		final float buttonX = (pCamera.getWidth() - blank.getWidth() * CommonConst.RALE_SAMALL_VALUE) / 2;

		if (hasNext) {
			BaseButton.addButton(this, LAYER_CONTENT, buttonX, y, blank, buttonFont, mContext.getString(R.string.btn_next), new Runnable() {
				public void run() {
					back();
					((F2FScene) mContext.getEngine().getScene()).onNextLevelBtn();
				}
			});
			y += buttonHeight + SPACING;
		}

		BaseButton.addButton(this, LAYER_CONTENT, buttonX, y, blank, buttonFont, mContext.getString(R.string.btn_replay), new Runnable() {
			public void run() {
				back();
				((F2FScene) mContext.getEngine().getScene()).onReplayBtn();
			}
		});
		y += buttonHeight + SPACING;

		BaseButton.addButton(this, LAYER_CONTENT, buttonX, y, blank, buttonFont, mContext.getString(R.string.btn_menu), new Runnable() {
			public void run() {
				back();
				((F2FScene) mContext.getEngine().getScene()).onMenuBtn();
			}
		});
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void addCentredText(Font pFont, String pText, float pY) {
		final Text text = new Text(0, pY, pFont, pText);
		text.setPosition((mCamera.getWidth() - text.getWidth()) / 2, pY);
		getLayer(LAYER_CONTENT).addEntity(text);
	}
}
