package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseButton;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * What the dialogs and the in-game menu share: a panel centred on the camera, lines of centred
 * text and buttons stacked down its middle. A button closes the dialog before its action runs.
 */
public abstract class BaseDialog extends Scene {
	// ===========================================================
	// Constants
	// ===========================================================

	protected static final float PADDING = 30f * CommonConst.RALE_SAMALL_VALUE;
	protected static final float SPACING = 15f * CommonConst.RALE_SAMALL_VALUE;
	protected static final float PANEL_ALPHA = 0.8f;

	protected static final int LAYER_PANEL = 0;
	protected static final int LAYER_CONTENT = 1;

	private static final float PANEL_WIDTH = 440f * CommonConst.RALE_SAMALL_VALUE;

	// ===========================================================
	// Fields
	// ===========================================================

	protected F2FGameActivity mContext;
	protected Camera mCamera;
	protected float mButtonHeight;

	private TextureRegion mButtonRegion;
	private Font mButtonFont;

	// ===========================================================
	// Constructors
	// ===========================================================

	public BaseDialog(int pLayerCount, Camera pCamera, F2FGameActivity pContext) {
		super(pLayerCount);
		this.mContext = pContext;
		this.mCamera = pCamera;

		mButtonRegion = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_PLAY_BLANK.mKey);
		mButtonFont = mContext.mResource.getBaseFontByKey(Resource.FONT.MAINMENU_PLAY.mKey);
		mButtonHeight = mButtonRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Adds a panel holding pContentHeight within its padding; the content starts at its y plus
	 * PADDING.
	 */
	protected Rectangle addPanel(float pContentHeight) {
		final float height = PADDING * 2 + pContentHeight;

		final Rectangle panel = new Rectangle((mCamera.getWidth() - PANEL_WIDTH) / 2, (mCamera.getHeight() - height) / 2, PANEL_WIDTH, height);
		panel.setColor(1f, 1f, 1f, PANEL_ALPHA);
		getLayer(LAYER_PANEL).addEntity(panel);

		return panel;
	}

	/**
	 * Centres pText at pY and returns the y below it and SPACING.
	 */
	protected float addCentredText(Text pText, float pY) {
		pText.setPosition((mCamera.getWidth() - pText.getWidth()) / 2, pY);
		getLayer(LAYER_CONTENT).addEntity(pText);

		return pY + pText.getHeight() + SPACING;
	}

	/**
	 * Returns the y below the button and SPACING.
	 */
	protected float addButton(float pY, int pLabelId, final Runnable pAction) {
		final float x = (mCamera.getWidth() - mButtonRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE) / 2;

		BaseButton.addButton(this, LAYER_CONTENT, x, pY, mButtonRegion, mButtonFont, mContext.getString(pLabelId), new Runnable() {
			public void run() {
				back();
				pAction.run();
			}
		});

		return pY + mButtonHeight + SPACING;
	}

	/**
	 * The scene the dialog was opened over, which takes the button callbacks.
	 */
	protected F2FScene getRunningScene() {
		return (F2FScene) mContext.getEngine().getScene();
	}
}
