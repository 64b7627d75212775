package com.nordelio.games.common.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseButton;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The in-game menu: Resume, Replay, Help and Menu. The game scene keeps one instance and shows it
 * again with loadScene.
 */
public class ContextMenuScene extends Scene {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float PANEL_WIDTH = 440f * CommonConst.RALE_SAMALL_VALUE;
	private static final float PANEL_ALPHA = 0.8f;
	private static final float PADDING = 30f * CommonConst.RALE_SAMALL_VALUE;
	private static final float SPACING = 15f * CommonConst.RALE_SAMALL_VALUE;

	private static final int LAYER_PANEL = 0;
	private static final int LAYER_CONTENT = 1;

	// ===========================================================
	// Fields
	// ===========================================================

	private F2FGameActivity mContext;

	private Rectangle mPanel;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ContextMenuScene(Camera pCamera, F2FGameActivity pContext) {
		super(2);
		this.mContext = pContext;

		final Font buttonFont = mContext.mResource.getBaseFontByKey(Resource.FONT.MAINMENU_PLAY.mKey);
		final TextureRegion blank = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_PLAY_BLANK.mKey);
		final float buttonHeight = blank.getHeight() * CommonConst.RALE_SAMALL_VALUE;

		final float panelHeight = PADDING * 2 + buttonHeight * 4 + SPACING * 3;
		float y = (pCamera.getHeight() - panelHeight) / 2;

		mPanel = new Rectangle((pCamera.getWidth() - PANEL_WIDTH) / 2, y, PANEL_WIDTH, panelHeight);
		mPanel.setColor(1f, 1f, 1f, PANEL_ALPHA);
		getLayer(LAYER_PANEL).addEntity(mPanel);
		y += PADDING;

		final float buttonX = (pCamera.getWidth() - blank.getWidth() * CommonConst.RALE_SAMALL_VALUE) / 2;

		BaseButton.addButton(this, LAYER_CONTENT, buttonX, y, blank, buttonFont, mContext.getString(R.string.btn_resume), new Runnable() {
			public void run() {
				clearContextMenu(F2FGameActivity.Status.GAME);
			}
		});
		y += buttonHeight + SPACING;

		BaseButton.addButton(this, LAYER_CONTENT, buttonX, y, blank, buttonFont, mContext.getString(R.string.btn_replay), new Runnable() {
			public void run() {
				back();
				((F2FScene) mContext.getEngine().getScene()).rePlayGame();
			}
		});
		y += buttonHeight + SPACING;

		BaseButton.addButton(this, LAYER_CONTENT, buttonX, y, blank, buttonFont, mContext.getString(R.string.btn_help), new Runnable() {
			public void run() {
				back();
				((F2FScene) mContext.getEngine().getScene()).showHelpDialog();
			}
		});
		y += buttonHeight + SPACING;

		BaseButton.addButton(this, LAYER_CONTENT, buttonX, y, blank, buttonFont, mContext.getString(R.string.btn_menu), new Runnable() {
			public void run() {
				back();
				((F2FScene) mContext.getEngine().getScene()).backToUpMenu();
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
			((F2FScene) mContext.getEngine().getScene()).enableHud();
		}
	}
}
