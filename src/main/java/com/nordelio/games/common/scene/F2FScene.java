/*
 * Gives each game scene a reference to the launcher activity and wires scene touch and the
 * orientation sensor through the engine. Touch handling is opt-in: enableSceneTouch makes the
 * scene its own listener. Orientation readings arrive in onOrientationChanged and are forwarded to
 * setOnOrientationChanged, the hook subclasses override.
 */
package com.nordelio.games.common.scene;

import com.nordelio.games.common.activity.F2FGameActivity;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.sensor.orientation.IOrientationListener;
import org.anddev.andengine.sensor.orientation.OrientationData;

/**
 * Base of the game's scenes. The dialogs and the context menu call the callbacks below on the
 * engine's current scene; each does nothing here and is overridden by the scene that needs it.
 */
public abstract class F2FScene extends Scene implements Scene.IOnSceneTouchListener, IOrientationListener {
	// ===========================================================
	// Fields
	// ===========================================================

	protected F2FGameActivity mContext;

	// ===========================================================
	// Constructors
	// ===========================================================

	public F2FScene(int pLayerCount, F2FGameActivity pContext) {
		// Subclasses address layers 0 to pLayerCount - 1.
		super(pLayerCount);
		this.mContext = pContext;
	}

	// ===========================================================
	// Input
	// ===========================================================

	/**
	 * Does nothing: the engine stand-in already delivers every touch to the scene.
	 */
	public void enableMultiTouch() {
	}

	public void enableSceneTouch() {
		setOnSceneTouchListener(this);
	}

	public void enableOrientationSensor() {
		// This scene becomes the sensor listener; pair with disableOrientationSensor when leaving
		// it.
		mContext.getEngine().enableOrientationSensor(mContext, this);
	}

	public void disableOrientationSensor() {
		mContext.getEngine().disableOrientationSensor(mContext);
	}

	@Override
	public void onOrientationChanged(OrientationData pOrientationData) {
		setOnOrientationChanged(pOrientationData);
	}

	public void setOnOrientationChanged(OrientationData pOrientationData) {
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Returning false leaves the touch unconsumed until a subclass overrides this.
		return false;
	}

	// ===========================================================
	// Scene
	// ===========================================================

	public void loadScene() {
	}

	public ContextMenuScene getmContextMenuScene() {
		// With null, the activity's key handler can never match an open menu, so for a scene that
		// keeps this default the menu key only opens one.
		return null;
	}

	public void loadGameOverTips() {
	}

	public void showHelpDialog() {
	}

	public void rePlayGame() {
	}

	public void clearContextMenu() {
	}

	public void showContextMenu() {
	}

	public void backToUpMenu() {
	}

	/**
	 * The activity passes false from onPause and true from onResume.
	 */
	public void operSound(boolean isPlay) {
	}

	public void enableHud() {
	}

	public void disableHud() {
	}

	// ===========================================================
	// Dialog callbacks
	// ===========================================================

	public void onTextDialogOKBtn() {
	}

	public void onTextDialogCancelBtn() {
	}

	public void onMenuBtn() {
	}

	public void onReplayBtn() {
	}

	public void onNextLevelBtn() {
	}

	public void onImageDialogCancelBtn() {
	}
}
