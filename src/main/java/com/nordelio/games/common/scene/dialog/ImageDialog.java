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
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * An image (none when pImage is null) scaled by pScale, with Close. Close shuts the dialog and then
 * calls onImageDialogCancelBtn on the engine's current scene.
 */
public class ImageDialog extends Scene {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float PANEL_WIDTH = 440f * CommonConst.RALE_SAMALL_VALUE;
	private static final float PADDING = 30f * CommonConst.RALE_SAMALL_VALUE;

	private static final int LAYER_PANEL = 0;
	private static final int LAYER_CONTENT = 1;

	// ===========================================================
	// Fields
	// ===========================================================

	private F2FGameActivity mContext;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ImageDialog(int pLayerCount, Camera pCamera, TextureRegion pImage, float pScale, F2FGameActivity pContext) {
		super(pLayerCount);
		this.mContext = pContext;

		final TextureRegion blank = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_PLAY_BLANK.mKey);
		final float buttonHeight = blank.getHeight() * CommonConst.RALE_SAMALL_VALUE;

		float imageWidth = 0;
		float imageHeight = 0;
		float panelHeight = PADDING * 2 + buttonHeight;
		if (pImage != null) {
			imageWidth = pImage.getWidth() * pScale * CommonConst.RALE_SAMALL_VALUE;
			imageHeight = pImage.getHeight() * pScale * CommonConst.RALE_SAMALL_VALUE;
			panelHeight += imageHeight + PADDING;
		}
		float y = (pCamera.getHeight() - panelHeight) / 2;

		final Rectangle panel = new Rectangle((pCamera.getWidth() - PANEL_WIDTH) / 2, y, PANEL_WIDTH, panelHeight);
		panel.setColor(1f, 1f, 1f, 0.8f);
		getLayer(LAYER_PANEL).addEntity(panel);
		y += PADDING;

		if (pImage != null) {
			final Sprite image = new Sprite((pCamera.getWidth() - imageWidth) / 2, y, imageWidth, imageHeight, pImage);
			getLayer(LAYER_CONTENT).addEntity(image);
			y += imageHeight + PADDING;
		}

		BaseButton.addButton(this, LAYER_CONTENT, (pCamera.getWidth() - blank.getWidth() * CommonConst.RALE_SAMALL_VALUE) / 2, y, blank,
				mContext.mResource.getBaseFontByKey(Resource.FONT.MAINMENU_PLAY.mKey), mContext.getString(R.string.btn_close),
				new Runnable() {
					public void run() {
						back();
						((F2FScene) mContext.getEngine().getScene()).onImageDialogCancelBtn();
					}
				});
	}
}
