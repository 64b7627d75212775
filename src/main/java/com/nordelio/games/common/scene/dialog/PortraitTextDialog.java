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
 * A one-line message with OK and Cancel. Both close the dialog and then call
 * onTextDialogOKBtn / onTextDialogCancelBtn on the engine's current scene.
 */
public class PortraitTextDialog extends Scene {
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

	// ===========================================================
	// Constructors
	// ===========================================================

	public PortraitTextDialog(int pLayerCount, Camera pCamera, F2FGameActivity pContext, String pMessage) {
		super(pLayerCount);
		this.mContext = pContext;

		final Font messageFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey);
		final Font buttonFont = mContext.mResource.getBaseFontByKey(Resource.FONT.MAINMENU_PLAY.mKey);
		final TextureRegion blank = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_PLAY_BLANK.mKey);
		final float buttonHeight = blank.getHeight() * CommonConst.RALE_SAMALL_VALUE;

		final float panelHeight = PADDING * 3 + messageFont.getLineHeight() + buttonHeight * 2 + SPACING;
		float y = (pCamera.getHeight() - panelHeight) / 2;

		final Rectangle panel = new Rectangle((pCamera.getWidth() - PANEL_WIDTH) / 2, y, PANEL_WIDTH, panelHeight);
		panel.setColor(1f, 1f, 1f, 0.8f);
		getLayer(LAYER_PANEL).addEntity(panel);
		y += PADDING;

		final Text message = new Text(0, y, messageFont, pMessage);
		message.setPosition((pCamera.getWidth() - message.getWidth()) / 2, y);
		getLayer(LAYER_CONTENT).addEntity(message);
		y += messageFont.getLineHeight() + PADDING;

		final float buttonX = (pCamera.getWidth() - blank.getWidth() * CommonConst.RALE_SAMALL_VALUE) / 2;

		BaseButton.addButton(this, LAYER_CONTENT, buttonX, y, blank, buttonFont, mContext.getString(R.string.btn_ok), new Runnable() {
			public void run() {
				back();
				((F2FScene) mContext.getEngine().getScene()).onTextDialogOKBtn();
			}
		});
		y += buttonHeight + SPACING;

		BaseButton.addButton(this, LAYER_CONTENT, buttonX, y, blank, buttonFont, mContext.getString(R.string.btn_cancel), new Runnable() {
			public void run() {
				back();
				((F2FScene) mContext.getEngine().getScene()).onTextDialogCancelBtn();
			}
		});
	}
}
