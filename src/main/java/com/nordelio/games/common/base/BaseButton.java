package com.nordelio.games.common.base;

import com.nordelio.games.common.CommonConst;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The shared button: a background sprite with a centred label, running its action when a touch
 * on it is released.
 */
public class BaseButton extends Sprite {
	// ===========================================================
	// Fields
	// ===========================================================

	private Runnable mAction;

	// ===========================================================
	// Constructors
	// ===========================================================

	private BaseButton(float pX, float pY, TextureRegion pRegion, Runnable pAction) {
		super(pX, pY, pRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE, pRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE, pRegion);
		this.mAction = pAction;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Adds the button and then its label to layer pLayer of pScene, and registers the button as a
	 * touch area of pScene.
	 */
	public static BaseButton addButton(Scene pScene, int pLayer, float pX, float pY, TextureRegion pRegion, Font pFont, String pLabel,
			Runnable pAction) {
		final BaseButton button = new BaseButton(pX, pY, pRegion, pAction);

		final Text label = new Text(0, 0, pFont, pLabel);
		label.setPosition(pX + (button.getWidth() - label.getWidth()) / 2, pY + (button.getHeight() - label.getHeight()) / 2);

		pScene.getLayer(pLayer).addEntity(button);
		pScene.getLayer(pLayer).addEntity(label);
		pScene.registerTouchArea(button);

		return button;
	}

	/**
	 * Consumes every action on the button; only ACTION_UP runs the action.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			mAction.run();
		}
		return true;
	}
}
