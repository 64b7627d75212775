/** Stand-in for AndEngine (GLES1): a sprite that steps through the tiles of a tiled region. Not the real engine. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private float mFrameDuration;
	private float mFrameSecondsElapsed;
	private int mLoopCount;
	private int mLoopsDone;

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
		this.mTileCount = pTiledTextureRegion.getTileCount();
	}


	public void setCurrentTileIndex(final int pTileIndex) {
		this.mCurrentTileIndex = pTileIndex;
	}

	public void animate(final long pFrameDurationEachMillis, final int pLoopCount) {
		this.mFrameDuration = pFrameDurationEachMillis / 1000f;
		this.mLoopCount = pLoopCount;
		this.mLoopsDone = 0;
		this.mFrameSecondsElapsed = 0;
		this.mCurrentTileIndex = 0;
		this.mAnimationRunning = true;
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (!this.mAnimationRunning) {
			return;
		}
		this.mFrameSecondsElapsed += pSecondsElapsed;
		while (this.mAnimationRunning && this.mFrameSecondsElapsed >= this.mFrameDuration) {
			this.mFrameSecondsElapsed -= this.mFrameDuration;
			this.mCurrentTileIndex++;
			if (this.mCurrentTileIndex >= this.mTileCount) {
				this.mCurrentTileIndex = 0;
				this.mLoopsDone++;
				// A loop count of -1 stops here after one pass, whereas AndEngine's
				// LOOP_CONTINUOUS, which is -1, loops forever.
				if (this.mLoopsDone >= this.mLoopCount) {
					this.stopAnimation();
				}
			}
		}
	}

	private void stopAnimation() {
		this.mAnimationRunning = false;
		this.mCurrentTileIndex = 0;
	}
}
