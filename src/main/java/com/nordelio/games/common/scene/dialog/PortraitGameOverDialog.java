package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;

/**
 * End of a game: a title, the optional message, the score and the best score, then Next (only for
 * a passed level that is not the last), Replay and Menu. Each button closes the dialog and then
 * calls onNextLevelBtn / onReplayBtn / onMenuBtn on the engine's current scene.
 */
public class PortraitGameOverDialog extends BaseDialog {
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
		super(2, pCamera, pContext);

		final Font titleFont = mContext.mResource.getStrokeFontByKey(Resource.STROKEFONT.DIALOG_TITLE.mKey);
		final Text message = new Text(0, 0, mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey), pMessage);
		final Font pointFont = mContext.mResource.getStrokeFontByKey(Resource.STROKEFONT.GAME_POINT_FONT.mKey);

		final boolean hasMessage = pMessage.length() > 0;
		final boolean hasNext = pIsPassLevel && !pIsLastLevel;

		float contentHeight = PADDING + titleFont.getLineHeight() + SPACING + pointFont.getLineHeight() * 2 + SPACING + mButtonHeight * 2 + SPACING;
		if (hasMessage) {
			contentHeight += message.getHeight() + SPACING;
		}
		if (hasNext) {
			contentHeight += mButtonHeight + SPACING;
		}
		float y = addPanel(contentHeight).getY() + PADDING;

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
		y = addCentredText(new Text(0, 0, titleFont, title), y);

		if (hasMessage) {
			y = addCentredText(message, y);
		}

		y = addCentredText(new Text(0, 0, pointFont, mContext.getString(Resource.string.str_dilaog_score) + ": " + pScore), y);
		y = addCentredText(new Text(0, 0, pointFont, mContext.getString(Resource.string.str_dilaog_highscore) + ": " + pBestScore), y) - SPACING
				+ PADDING;

		if (hasNext) {
			y = addButton(y, R.string.btn_next, new Runnable() {
				public void run() {
					getRunningScene().onNextLevelBtn();
				}
			});
		}

		y = addButton(y, R.string.btn_replay, new Runnable() {
			public void run() {
				getRunningScene().onReplayBtn();
			}
		});

		addButton(y, R.string.btn_menu, new Runnable() {
			public void run() {
				getRunningScene().onMenuBtn();
			}
		});
	}
}
