/*
 * Sizes a panel to fit the optional image plus one button and stacks them down the camera's
 * centre.
 */
package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.framework.R;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * An image (none when pImage is null) scaled by pScale, with Close. Close shuts the dialog and then
 * calls onImageDialogCancelBtn on the engine's current scene.
 */
public class ImageDialog extends BaseDialog {
	// ===========================================================
	// Constructors
	// ===========================================================

	public ImageDialog(int pLayerCount, Camera pCamera, TextureRegion pImage, float pScale, F2FGameActivity pContext) {
		super(pLayerCount, pCamera, pContext);

		float imageWidth = 0;
		float imageHeight = 0;
		// The button is always counted. An image adds its height plus a PADDING gap: a 200x100
		// region at scale 0.5 adds 50 + 30.
		float contentHeight = mButtonHeight;
		if (pImage != null) {
			imageWidth = pImage.getWidth() * pScale * CommonConst.RALE_SAMALL_VALUE;
			imageHeight = pImage.getHeight() * pScale * CommonConst.RALE_SAMALL_VALUE;
			contentHeight += imageHeight + PADDING;
		}
		// Content starts inside the panel's top padding.
		float y = addPanel(contentHeight).getY() + PADDING;

		if (pImage != null) {
			final Sprite image = new Sprite((pCamera.getWidth() - imageWidth) / 2, y, imageWidth, imageHeight, pImage);
			getLayer(LAYER_CONTENT).addEntity(image);
			// Moves below the image and its gap so the button sits under it.
			y += imageHeight + PADDING;
		}

		addButton(y, R.string.btn_close, new Runnable() {
			public void run() {
				getRunningScene().onImageDialogCancelBtn();
			}
		});
	}
}
