/** Stand-in for AndEngine (GLES1): layers, update handlers, touch areas and an optional child scene. Not the real engine. */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	public interface ITouchArea {
		public boolean contains(final float pX, final float pY);

		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent);
	}

	private final Layer[] mLayers;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	public Scene(final int pLayerCount) {
		this.mLayers = new Layer[pLayerCount];
		for (int i = 0; i < pLayerCount; i++) {
			this.mLayers[i] = new Layer();
		}
	}

	public Layer getLayer(final int pLayerIndex) {
		return this.mLayers[pLayerIndex];
	}

	public Layer getBottomLayer() {
		return this.mLayers[0];
	}


	public int getLayerCount() {
		return this.mLayers.length;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}


	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** pModalDraw is accepted for the API only: nothing is drawn. */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	public void back() {
		this.clearChildScene();
		if (this.mParentScene != null) {
			this.mParentScene.clearChildScene();
			this.mParentScene = null;
		}
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mChildScene == null || !this.mChildSceneModalUpdate) {
			final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>(this.mUpdateHandlers);
			for (int i = 0; i < updateHandlers.size(); i++) {
				updateHandlers.get(i).onUpdate(pSecondsElapsed);
			}
			for (int i = 0; i < this.mLayers.length; i++) {
				this.mLayers[i].onUpdate(pSecondsElapsed);
			}
		}
		final Scene childScene = this.mChildScene;
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if (childScene != null) {
			if (childScene.onSceneTouchEvent(pSceneTouchEvent) || this.mChildSceneModalTouch) {
				return true;
			}
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(this.mTouchAreas);
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			final ITouchArea touchArea = touchAreas.get(i);
			if (touchArea.contains(x, y)) {
				// Local coordinates here come only from subtracting the area's position, and only
				// for Shape areas. AndEngine also undoes the shape's rotation and scale.
				float localX = x;
				float localY = y;
				if (touchArea instanceof Shape) {
					localX -= ((Shape) touchArea).getX();
					localY -= ((Shape) touchArea).getY();
				}
				if (touchArea.onAreaTouched(pSceneTouchEvent, localX, localY)) {
					return true;
				}
			}
		}
		if (this.mOnSceneTouchListener != null) {
			return this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		return false;
	}
}
