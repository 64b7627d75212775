/** Stand-in for AndEngine (GLES1): an axis-aligned box with alpha, scale, rotation, colour and modifiers; nothing is drawn. Not the real engine. */
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements IShape, Scene.ITouchArea {
	private float mX;
	private float mY;
	/** Protected so Text can follow its text width. */
	protected float mWidth;
	private float mHeight;
	private float mAlpha = 1;
	private float mScale = 1;
	private float mRotation = 0;
	private float mRed = 1;
	private float mGreen = 1;
	private float mBlue = 1;
	private final ArrayList<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}


	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}


	public void setScale(final float pScale) {
		this.mScale = pScale;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	public void addShapeModifier(final IShapeModifier pShapeModifier) {
		this.mShapeModifiers.add(pShapeModifier);
	}

	public void clearShapeModifiers() {
		this.mShapeModifiers.clear();
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		final ArrayList<IShapeModifier> shapeModifiers = new ArrayList<IShapeModifier>(this.mShapeModifiers);
		for (int i = 0; i < shapeModifiers.size(); i++) {
			shapeModifiers.get(i).onUpdate(pSecondsElapsed, this);
		}
		final Iterator<IShapeModifier> iter = this.mShapeModifiers.iterator();
		while (iter.hasNext()) {
			if (iter.next().isFinished()) {
				iter.remove();
			}
		}
	}

	/**
	 * Rotation and scale are ignored here, so the test uses the plain stored box. AndEngine tests
	 * the transformed shape.
	 */
	public boolean contains(final float pX, final float pY) {
		return pX >= this.mX && pX <= this.mX + this.mWidth && pY >= this.mY && pY <= this.mY + this.mHeight;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
