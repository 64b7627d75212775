package com.nordelio.games.common.scene;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.dialog.BaseDialog;
import com.nordelio.games.framework.R;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;

/**
 * The in-game menu: Resume, Replay, Help and Menu. The game scene keeps one instance and shows it
 * again with loadScene.
 */
public class ContextMenuScene extends BaseDialog {
	// ===========================================================
	// Fields
	// ===========================================================

	private Rectangle mPanel;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ContextMenuScene(Camera pCamera, F2FGameActivity pContext) {
		super(2, pCamera, pContext);

		mPanel = addPanel(mButtonHeight * 4 + SPACING * 3);
		float y = mPanel.getY() + PADDING;

		y = addButton(y, R.string.btn_resume, new Runnable() {
			public void run() {
				getRunningScene().enableHud();
			}
		});

		y = addButton(y, R.string.btn_replay, new Runnable() {
			public void run() {
				getRunningScene().rePlayGame();
			}
		});

		y = addButton(y, R.string.btn_help, new Runnable() {
			public void run() {
				getRunningScene().showHelpDialog();
			}
		});

		addButton(y, R.string.btn_menu, new Runnable() {
			public void run() {
				getRunningScene().backToUpMenu();
			}
		});

		loadScene(true);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Readies the menu to be shown again: the panel fades in over 0.2 s when pIsAnimated, else it
	 * is shown at once.
	 */
	public void loadScene(boolean pIsAnimated) {
		mPanel.clearShapeModifiers();

		if (pIsAnimated) {
			mPanel.addShapeModifier(new AlphaModifier(0.2f, 0f, PANEL_ALPHA));
		} else {
			mPanel.setAlpha(PANEL_ALPHA);
		}
	}

	/**
	 * Closes the menu; for GAME the game scene's HUD and warning sound come back.
	 */
	public void clearContextMenu(F2FGameActivity.Status pStatus) {
		back();

		if (pStatus == F2FGameActivity.Status.GAME) {
			getRunningScene().enableHud();
		}
	}
}
