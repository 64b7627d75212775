/*
 * Runs a tile-matching board game scene. A grid holds typed tile sprites: a first tap highlights a
 * connected group of three or more same-type tiles, and a second tap inside that group clears it
 * for points. The device tilt picks the side from which new tiles enter. onSceneTouchEvent only
 * buffers touch input, and a single update handler registered in startGame does the per-frame work
 * in a fixed order: timers, the buffered tap, refilling the entry edge, compacting tiles away from
 * it, detaching one removed sprite, the dead-board check, hints and rotation. All these steps
 * share the grid mSpritePictures, the per-cell animation flags in mStatus and the flood-fill
 * result sameArrayList, and refill and compaction wait until no cell is animating. Mode 0 is a
 * 180-second countdown, mode 1 a 100-second countdown that turns score into extra seconds, and
 * mode 2 has no clock, turns groups of four or more into bombs and ends when neither a group nor a
 * bomb remains.
 */
package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.RemovedObject;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.dialog.ImageDialog;
import com.nordelio.games.common.scene.dialog.PortraitGameOverDialog;
import com.nordelio.games.common.scene.dialog.PortraitTextDialog;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.orientation.OrientationData;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends F2FScene {
	/**
	 * Records which dialog is currently shown, so that onTextDialogOKBtn and onTextDialogCancelBtn
	 * can decide whether to resume, replay, advance or leave; UNDIFINE is the value before any
	 * dialog has been opened.
	 */
	public enum ChildSceneStatus {
		UNDIFINE, GAME_HELP_DIALOG, GAME_START_DIALOG, GAME_OVER_FAIL, GAME_OVER_OK, GAME_NEXLLEVEL, GAME_PASSALLLEVEL, GAME_PASSALLLEVEL_LITE
	}

	/**
	 * A grid cell address as row and column; both stay -1 only if never set through the
	 * constructor.
	 */
	private class F2FVector {
		int mRow = -1;
		int mColumn = -1;

		F2FVector(int pRow, int pColumn) {
			mRow = pRow;
			mColumn = pColumn;
		}
	}

	/**
	 * The board side from which new tiles enter; it is chosen by the orientation sensor and also
	 * selects the rotation that getAngle applies to tiles and floating labels.
	 */
	private enum Direction {
		UP, DOWN, LEFT, RIGHT
	}

	/**
	 * Selection highlight drawn over one cell and pooled in mSpriteFrame; mStatus is 1 while its
	 * fade-out runs, so showFrame will not reuse a frame that is still disappearing.
	 */
	private class Frame extends Sprite {
		int mStatus = 0;

		public Frame(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion) {
			super(pX, pY, pWidth, pHeight, pTextureRegion);
		}
	}

	/**
	 * One board tile; mType 0 to 5 indexes mTRPic and Const.Score, while 6 (getBombType) marks a
	 * bomb.
	 */
	private class MySprite extends AnimatedSprite {

		int mType = 0;

		public MySprite(int pType, float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTextureRegion) {
			super(pX, pY, pWidth, pHeight, pTextureRegion);
			mType = pType;
		}

	}

	/**
	 * HUD widgets built once in initializeGameInfo; mRemainSecond and mSpriteRemainTime stay null
	 * in mode 2, where no clock is shown.
	 */
	private ChangeableText mTextScore;
	private ChangeableText mRemainSecond;
	private AnimatedSprite mSpriteCrab;
	private Sprite mSpriteScoreBlank;
	private Sprite mSpriteRemainTime;
	private Sprite mSpriteXTimeBar;
	private Rectangle mXTimeProgress;

	/**
	 * Full size of the red combo-time bar; updateProgress shrinks its height from mXTime_Height
	 * toward zero as the combo window runs out.
	 */
	private float mXTime_Width;
	private float mXTime_Height;

	private Font mFontScoreHint;
	private Font mFontHud;

	/**
	 * Replaced in loadTextures by the resource array; one tiled region per regular tile type,
	 * indexed by mType.
	 */
	private TiledTextureRegion[] mTRPic = new TiledTextureRegion[6];

	private TextureRegion mTRFrame;
	private TiledTextureRegion mTTRBomb;
	private TiledTextureRegion mTTRCrab;
	private TextureRegion mTRExplosion;
	private TextureRegion mTRBG;
	private TextureRegion mTRRemainTimeBG;
	private TextureRegion mTRScoreBG;
	private TextureRegion mTRXTimeBar;

	/**
	 * Pool of highlight frames; entries are never removed, only hidden and reused.
	 */
	private ArrayList<Frame> mSpriteFrame = new ArrayList<Frame>();

	/**
	 * Pool of explosion sprites; a sprite is free for reuse once its animation has hidden it.
	 */
	private ArrayList<Sprite> mSpriteExplosion = new ArrayList<Sprite>();

	/**
	 * Latest side read from the sensor; it keeps its previous value when the device is held inside
	 * the dead zone between the thresholds.
	 */
	private Direction currentSide;

	/**
	 * Side last applied to mDirection, so a new side triggers a rotation only once instead of on
	 * every sensor sample.
	 */
	private Direction oldSide;

	private HUD mHud;

	private ContextMenuScene mContextMenuScene;

	private float pitch;
	private float roll;

	/**
	 * Fixed screen coordinates per cell, [row][column][0] for x and [1] for y, filled in
	 * initializePiggy; moved sprites are snapped back to these values and labels are spawned at
	 * them.
	 */
	private float[][][] mPosition = new float[Const.MAP_HEIGHT][Const.MAP_WIDTH][2];

	private float mStartX = 0;

	private float mStartY = 0;

	/**
	 * Point the "+score" label flies to: the left edge and bottom of the score text, set in
	 * initializeGameInfo.
	 */
	private float mTargetScoreX = 0;

	private float mTargetScoreY = 0;

	/**
	 * Visit marks for the flood fill in checkThereSame; 1 means the cell is already in
	 * sameArrayList, and clearCheckSameArray resets every cell to 0.
	 */
	private int mClear[][] = new int[Const.MAP_HEIGHT][Const.MAP_WIDTH];

	/**
	 * Per-cell animation flag: 1 while a tile moves or fades, 0 otherwise; checkStatus reports the
	 * board busy while any occupied cell holds 1, which pauses refill, compaction and taps.
	 */
	private int mStatus[][] = new int[Const.MAP_HEIGHT][Const.MAP_WIDTH];

	/**
	 * True while a highlighted group, from a tap or a hint, waits for a confirming tap; it also
	 * pauses the hint countdown.
	 */
	private boolean isSelected = false;

	/**
	 * The board itself; null marks an empty cell that compaction and refill will fill.
	 */
	private MySprite mSpritePictures[][] = new MySprite[Const.MAP_HEIGHT][Const.MAP_WIDTH];

	/**
	 * Layer indices passed to getLayer: background at 0, tiles and HUD plates at 1, text, frames
	 * and effects at 2.
	 */
	private int Layer_Background = 0;

	private int Layer_Picture = 1;

	private int Layer_Bubble = 2;

	/**
	 * Single sprite flashed over a tile whose group is too small to clear; it is created hidden
	 * and off-screen.
	 */
	private Sprite mSpriteDisableClearFrame;

	public boolean isGameOver = false;

	/**
	 * Seconds left on the clock in modes 0 and 1; updateRemainTime ends the game once it drops
	 * below zero.
	 */
	private int remainTime = 0;

	/**
	 * Time in milliseconds of the last one-second clock tick.
	 */
	private long gameupdateTime;

	/**
	 * True while the low-time warning sound is looping; disableHud and enableHud use it to pause
	 * and resume that sound.
	 */
	public boolean isTimeLimitedPlaying = false;

	/**
	 * When true, the next updateRemainTime call reloads the starting seconds for the mode and
	 * restarts the tick timer.
	 */
	private boolean isRemainTimeFirst = true;

	private boolean isNeedCheckClear = true;

	/**
	 * Time in milliseconds of the last 100 ms tick of the combo window.
	 */
	private long mTimeScoreX = 0;

	/**
	 * Stays false until the first touch down; getScore awards nothing before it.
	 */
	private boolean isFirstTouch = false;

	/**
	 * True while a combo window is running; the first scoring clear sets it and updateXTime clears
	 * it when the window expires.
	 */
	private boolean isFirstClear = false;

	private int mScore = 0;

	private int level = 0;

	private int subLevel = 0;

	private int insideIndex = 0;

	/**
	 * Copied from the level index: 0 for the 180-second mode, 1 for the 100-second mode with time
	 * bonuses, 2 for the bomb mode without a clock.
	 */
	private int mGameMode = 0;

	/**
	 * Time in milliseconds of the last one-second tick of the 60-second acceleration timer in mode
	 * 1.
	 */
	private long mTimeIncreaseUpdate = 0;

	/**
	 * Divisor that turns score into bonus seconds in mode 1; it grows by one every 60 seconds, so
	 * the same score buys fewer seconds as play goes on.
	 */
	private int mScoreIncrease = 5;

	public boolean isFirstPlayGame = true;

	/**
	 * Passed to getStarClassification together with the final score when a level is passed.
	 */
	private int[] mStarLevel = new int[CommonConst.STAR_NUM];

	/**
	 * Set to false by a clear or a replay; on the next frame checkNeedHint sees it, sets it back
	 * to true and restarts the idle countdown.
	 */
	private boolean isNeedHint = true;

	private boolean isHintFirst = true;

	/**
	 * Countdown of whole seconds before a hint is shown; it is loaded with 10 and the hint appears
	 * when it goes below zero.
	 */
	private int mRemainHintTimes = 0;

	private long mHintDuration = 0;

	private boolean isFirstUpdateUnlimitedTime = true;

	/**
	 * Seconds left before the next score-divisor increase in mode 1, reloaded with 60 each cycle.
	 */
	private int remainUnlimitedTime = 0;

	private boolean isFirstXTime = true;

	/**
	 * Remaining 100 ms ticks of the combo window, loaded with 80, so a window lasts 8 seconds.
	 */
	private int mXTimeRemain = 0;

	/**
	 * Milliseconds elapsed in the current combo window, passed to updateProgress.
	 */
	private long mXTimeThrough = 0;

	/**
	 * Minutes and seconds with two digits each, for example 03:00.
	 */
	private String TIME_FORMART = "%02d:%02d";

	/**
	 * Set when the game ends because no move is left; loadGameOverTips uses it to choose the
	 * message and then resets it.
	 */
	private boolean isNoClear = false;

	private float mRotate = 0;

	/**
	 * Combo multiplier: getScore increments it on every scoring clear and multiplies the score by
	 * it, and updateXTime resets it to 0 when the window expires.
	 */
	private int mClearTimes = 0;

	/**
	 * True only while doExplosion is running.
	 */
	private boolean isClearBomb = false;

	private boolean isBombFirst = true;

	/**
	 * Set by doChange; checkNoClear acts only after a move has happened and the board has settled,
	 * then clears it again.
	 */
	private boolean isMove = false;

	/**
	 * Set by the sensor callback and consumed by checkDirectionChange, so tiles are rotated inside
	 * the per-frame handler.
	 */
	private boolean isChangeDirection = false;

	/**
	 * Current entry side; it starts as RIGHT until the sensor reports a tilt past a threshold.
	 */
	private Direction mDirection = Direction.RIGHT;

	/**
	 * Result of the latest flood fill: every cell of the group found by checkNeedClearCount.
	 * Hints, selection checks and clearing all read this same list.
	 */
	private ArrayList<F2FVector> sameArrayList = new ArrayList<F2FVector>();

	/**
	 * Sprites waiting to be detached from their layer. Modifier callbacks and removal helpers add
	 * to it under its lock, and doRemoveEntity takes one entry per frame.
	 */
	private Queue<RemovedObject> removedSpriteList = new LinkedList<RemovedObject>();

	/**
	 * Makes resetPiggy rebuild the board on the next frame after replayGame.
	 */
	boolean isReplayGame = false;

	/**
	 * Cell hit by the last processed touch down, or null when the tap missed every tile.
	 */
	private F2FVector mOriginalVector = null;

	private F2FVector mTargetVector = null;

	/**
	 * Set by the dialog button handlers and cleared by the next ACTION_UP in onSceneTouchEvent.
	 */
	private boolean isChildSceneClick = false;

	/**
	 * Neighbour cell a swipe points at, computed in processSceneTouchEvent.
	 */
	private int mRow = -1;

	private int mColumn = -1;

	// x, y and state (0 idle, 1 pending, 2 being processed)
	float[] sceneTouchdata_down = new float[3];

	/**
	 * Same layout as sceneTouchdata_down, for the touch-up point.
	 */
	float[] sceneTouchdata_up = new float[3];

	/**
	 * Minimum swipe distance in unscaled pixels along x and y; both are multiplied by
	 * CommonConst.RALE_SAMALL_VALUE before comparison.
	 */
	private float ERROR_VALUE_X = 5;

	private float ERROR_VALUE_Y = 3;

	/**
	 * Set just before or after each setChildScene call so the dialog callbacks know which dialog
	 * answered.
	 */
	private ChildSceneStatus mChildStatus = ChildSceneStatus.UNDIFINE;

	public boolean isChildSceneClick() {
		return isChildSceneClick;
	}

	public void setChildSceneClick(boolean isChildSceneClick) {
		this.isChildSceneClick = isChildSceneClick;
	}

	/**
	 * The level indices are read before loadResources and startGame because mGameMode, copied from
	 * the level, decides which HUD and clock startGame builds.
	 */
	public GameScene(F2FGameActivity pContext) {
		super(4, pContext);

		enableMultiTouch();
		enableSceneTouch();

		enableOrientationSensor();

		level = mContext.getMGameInfo().getMLevelIndex();
		subLevel = mContext.getMGameInfo().getMSubLevelIndex();
		insideIndex = mContext.getMGameInfo().getMInsideIndex();

		mGameMode = level;

		loadResources();
		startGame();
	}

	@Override
	public void setOnOrientationChanged(OrientationData pOrientationData) {

		// Pitch and roll come from entries 1 and 2 of the sensor values; pitch is tested first, so
		// a strong pitch wins over roll. For example, pitch -60 gives UP, and pitch 10 with roll
		// 50 gives RIGHT.
		pitch = pOrientationData.getValues()[1];
		roll = pOrientationData.getValues()[2];

		if (pitch < -45.0f && pitch > -135.0f) {

			currentSide = Direction.UP;

		} else if (pitch > 45.0f && pitch < 135.0f) {

			currentSide = Direction.DOWN;

		} else if (roll > 45.0f) {

			currentSide = Direction.RIGHT;

		} else if (roll < -45.0f) {

			currentSide = Direction.LEFT;

		}

		// currentSide is null until the first reading passes a threshold. Comparing with oldSide
		// means the tiles are flagged for rotation only when the side really changes.
		if ((currentSide != null) && (!currentSide.equals(oldSide))) {
			switch (currentSide) {
			case UP: {
				mDirection = Direction.UP;
				break;
			}
			case DOWN: {
				mDirection = Direction.DOWN;
				break;
			}
			case LEFT: {
				mDirection = Direction.LEFT;
				break;
			}
			case RIGHT: {
				mDirection = Direction.RIGHT;
				break;
			}
			}
			isChangeDirection = true;
			oldSide = currentSide;
		}
	}

	@Override
	public void loadScene() {

	}

	/**
	 * Textures and fonts must be loaded before startGame builds sprites and text from them.
	 */
	private void loadResources() {
		loadTextures();
		loadFont();
		loadHelpPreferences();
	}

	private void loadFont() {
		mFontScoreHint = mContext.mResource.getBaseFontByKey(Resource.FONT.XSCORE.mKey);
		mFontHud = mContext.mResource.getBaseFontByKey(Resource.FONT.HUD_CONTEXT.mKey);
	}

	public void loadHelpPreferences() {
		// The global help flag is read once and then cleared, so only the first game scene created
		// afterwards treats play as a first play; setGameInfo is then called on the activity.
		isFirstPlayGame = CommonConst.GAME_HELP_SHOW;

		if (isFirstPlayGame) {
			CommonConst.GAME_HELP_SHOW = false;
		}
		mContext.setGameInfo();
	}

	private void loadTextures() {
		mTRPic = mContext.mResource.getArrayTiledTextureRegionByKey(Resource.TILEDTURE.GAME_SEASTAR.mKey);
		// Background and HUD plates use plain regions, while tiles, bombs and the crab use tiled
		// regions whose frames can change.
		mTRFrame = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_FRAME.mKey);
		mTTRBomb = mContext.mResource.getTiledTextureRegionByKey(Resource.TEXTURE.GAME_BOMB.mKey);
		mTRExplosion = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_EXPLOSION.mKey);
		mTTRCrab = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.MAIN_MENU_CRAB.mKey);

		mTRBG = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_BACKGROUND.mKey);
		mTRXTimeBar = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_TIMEBAR.mKey);

		mTRScoreBG = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_SCORE.mKey);
		mTRRemainTimeBG = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_REMAIN.mKey);
	}

	private void startGame() {
		// The board is built before the update handler is registered, so the handler never sees an
		// empty grid on its first frame.
		initializeBackGroud();
		initializeGameInfo();
		initializePiggy();
		initializeEntity();

		showStartHint();

		mContext.getEngine().enableVibrator(mContext);

		// Per-frame work runs only while the game is not over. The timers come first, then the
		// buffered tap. Refill and compaction follow; both return at once while any cell is
		// animating, so each settled board gets one refill and one compaction pass. Then one
		// queued sprite is detached, and the dead-board, hint and rotation checks run last on the
		// resulting grid.
		registerUpdateHandler(new IUpdateHandler() {
			public void reset() {
			}

			public void onUpdate(final float pSecondsElapsed) {
				if (!isGameOver) {
					updateUnlimitedTime();
					updateXTime();
					updateRemainTime();

					onUpdateSceneTouchEvent_Down();

					resetPiggy();
					doFall();
					doMoveDown();
					doRemoveEntity();
					checkNoClear();
					checkNeedHint();
					checkDirectionChange();
				}
			}
		});

		// updateUnlimitedTime reloads this timestamp on its first call anyway, since
		// isFirstUpdateUnlimitedTime starts true.
		if (mGameMode == 1) {
			mTimeIncreaseUpdate = System.currentTimeMillis();
		}
	}

	private void checkNeedHint() {

		// The hint countdown pauses while a group is highlighted, and in mode 2 while a bomb is on
		// the board, since a bomb is always a valid move there.
		if ((mGameMode == 2 && checkHasBomb()) || (isSelected)) {
			return;
		}

		if (isNeedHint) {
			// The first idle frame loads 10 seconds. Each later frame that is at least 1000 ms
			// after the last tick takes one off, so the hint fires on the 11th tick, about 11
			// seconds of idling.
			if (isHintFirst) {
				mRemainHintTimes = 10;
				mHintDuration = System.currentTimeMillis();
				isHintFirst = false;
			}

			if (System.currentTimeMillis() - mHintDuration >= 1000L) {
				mHintDuration = System.currentTimeMillis();
				mRemainHintTimes--;

			}

			// setHint highlights a group and sets isSelected, which keeps this method returning
			// early until that group is cleared or the selection changes; isHintFirst reloads the
			// countdown for later.
			if (mRemainHintTimes < 0) {
				setHint();
				isHintFirst = true;
			}

		} else {
			// A clear or replay set isNeedHint to false; this branch restarts the countdown from
			// the beginning on the next frame.
			isNeedHint = true;
			isHintFirst = true;
		}
	}

	private void updateUnlimitedTime() {
		if (mGameMode != 1) {
			return;
		}

		// A 60-second cycle in mode 1: when it reaches zero, the divisor in mScoreIncrease grows
		// by one and a dialog announces the new value; the cycle then restarts because
		// isFirstUpdateUnlimitedTime is set again.
		if (isFirstUpdateUnlimitedTime) {
			remainUnlimitedTime = 60;
			mTimeIncreaseUpdate = System.currentTimeMillis();
			isFirstUpdateUnlimitedTime = false;
		}

		if (System.currentTimeMillis() - mTimeIncreaseUpdate >= 1000L) {
			mTimeIncreaseUpdate = System.currentTimeMillis();
			remainUnlimitedTime--;
		}

		if (remainUnlimitedTime <= 0) {
			isFirstUpdateUnlimitedTime = true;
			mScoreIncrease++;
			showAccelerationHint();
		}
	}

	/**
	 * Adds bonus seconds to the clock and pulses the clock text from scale 1 to 1.5 and back over
	 * 0.6 seconds. Mode 1 shows plain seconds and mode 0 shows minutes and seconds; mode 2 has no
	 * clock and is left unchanged.
	 */
	private void getTimeBonus(int bonus) {

		if (mGameMode == 1) {
			remainTime += bonus;
			mRemainSecond.setText(String.valueOf(remainTime));

			mRemainSecond.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.3f, 1, 1.5f),
					new ScaleModifier(0.3f, 1.5f, 1)));
		} else if (mGameMode == 0) {
			remainTime += bonus;

			mRemainSecond.setText(getTimeFormart(remainTime));

			mRemainSecond.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.3f, 1, 1.5f),
					new ScaleModifier(0.3f, 1.5f, 1)));
		}
	}

	public void showStartHint() {
		// Picks the start message by mode. The bomb-mode text is formatted with 4, the same group
		// size at which setClearSame creates a bomb.
		String msg = "";
		if (mGameMode == 1) {
			msg = mContext.getResources().getString(R.string.str_caption_start_unlimited);
		} else if (mGameMode == 0) {
			msg = mContext.getResources().getString(R.string.str_caption_start);
		} else if (mGameMode == 2) {
			msg = mContext.getResources().getString(R.string.str_caption_start_bomb);
			msg = String.format(msg, 4);
		}

		PortraitTextDialog dialog = new PortraitTextDialog(2, this.mContext.getEngine().getCamera(), this.mContext, msg);
		// GAME_START_DIALOG makes the OK button call enableHud.
		mChildStatus = ChildSceneStatus.GAME_START_DIALOG;
		setChildScene(dialog, false, true, true);
	}

	public void showAccelerationHint() {
		// The message is formatted with the new divisor. The status GAME_HELP_DIALOG has no case
		// in onTextDialogOKBtn, so OK only closes the dialog.
		String msg = mContext.getResources().getString(R.string.str_acceleration_hint);

		PortraitTextDialog dialog = new PortraitTextDialog(2, this.mContext.getEngine().getCamera(), this.mContext, String.format(msg,
				mScoreIncrease));
		mChildStatus = ChildSceneStatus.GAME_HELP_DIALOG;
		setChildScene(dialog, false, true, true);
	}

	public HUD getHud() {
		return mHud;
	}

	private void initializeBackGroud() {
		// The background covers the whole camera area.
		final Sprite background = new Sprite(0.0f, 0.0f, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, mTRBG);

		getBottomLayer().addEntity(background);

		getLayer(Layer_Background).addEntity(background);
	}

	private void initializeGameInfo() {
		// Height of the top info band, 120 unscaled pixels; the score and clock plates are centred
		// vertically in it.
		float gameInfoBlank_height = 120.0f * CommonConst.RALE_SAMALL_VALUE;

		float scoreBlank_x = 5.0f * CommonConst.RALE_SAMALL_VALUE;
		float scoreBlank_y = (gameInfoBlank_height - mTRScoreBG.getHeight()) / 2;

		mSpriteScoreBlank = new Sprite(scoreBlank_x, scoreBlank_y, mTRScoreBG.getWidth() * CommonConst.RALE_SAMALL_VALUE, mTRScoreBG.getHeight()
				* CommonConst.RALE_SAMALL_VALUE, mTRScoreBG);

		// The score starts as five zero-padded digits, for example 00000.
		mTextScore = new ChangeableText(0, 0, mFontHud, getScoreFormartString(mScore, 5), 5);
		mTextScore.setPosition(mSpriteScoreBlank.getX() + mTRScoreBG.getWidth() * CommonConst.RALE_SAMALL_VALUE * 2.1f / 5f, mSpriteScoreBlank.getY()
				+ mTRScoreBG.getHeight() * CommonConst.RALE_SAMALL_VALUE * 2f / 5f - mTextScore.getHeight() / 2);

		// The flying score labels target the bottom-left of the score text.
		mTargetScoreX = mTextScore.getX();
		mTargetScoreY = mTextScore.getY() + mTextScore.getHeight();

		getLayer(Layer_Picture).addEntity(mSpriteScoreBlank);
		getLayer(Layer_Bubble).addEntity(mTextScore);

		// Mode 2 has no clock, so its clock plate and text are never created and stay null.
		if (mGameMode != 2) {
			float remainTimeBlank_x = CommonConst.CAMERA_WIDTH - (mTRRemainTimeBG.getWidth() + 5) * CommonConst.RALE_SAMALL_VALUE;

			float remainTimeBlank_y = (gameInfoBlank_height - mTRRemainTimeBG.getHeight()) / 2;

			mSpriteRemainTime = new Sprite(remainTimeBlank_x, remainTimeBlank_y, mTRRemainTimeBG.getWidth() * CommonConst.RALE_SAMALL_VALUE,
					mTRRemainTimeBG.getHeight() * CommonConst.RALE_SAMALL_VALUE, mTRRemainTimeBG);

			if (mGameMode == 1) {
				// Mode 1 shows 100 as plain seconds; mode 0 shows 180 seconds as 03:00.
				mRemainSecond = new ChangeableText(0, 0, mFontHud, String.valueOf(100), 5);
			} else if (mGameMode == 0) {
				mRemainSecond = new ChangeableText(0, 0, mFontHud, getTimeFormart(180), 5);
			}

			mRemainSecond.setPosition(remainTimeBlank_x + mSpriteRemainTime.getWidth() * 7f / 15f, mSpriteRemainTime.getY() + mSpriteRemainTime.getHeight()
					/ 2 - mRemainSecond.getHeight() / 2);

			getLayer(Layer_Picture).addEntity(mSpriteRemainTime);
			getLayer(Layer_Bubble).addEntity(mRemainSecond);
		}

		// The crab sits just right of the score plate, 10 scaled pixels from the top;
		// settingsAfterClear animates it on each clear.
		mSpriteCrab = new AnimatedSprite(mSpriteScoreBlank.getX() + mSpriteScoreBlank.getWidth() + 10 * CommonConst.RALE_SAMALL_VALUE, 10
				* CommonConst.RALE_SAMALL_VALUE, mTTRCrab.getTileWidth() * CommonConst.RALE_SAMALL_VALUE, mTTRCrab.getTileHeight()
				* CommonConst.RALE_SAMALL_VALUE, mTTRCrab);

		getLayer(Layer_Bubble).addEntity(mSpriteCrab);

		// The combo-time bar sits under the info band at the right edge, 5 scaled pixels in from
		// the screen border.
		float timesPX = CommonConst.CAMERA_WIDTH - (mTRXTimeBar.getWidth() + 5) * CommonConst.RALE_SAMALL_VALUE;
		float timesPY = gameInfoBlank_height;

		mSpriteXTimeBar = new Sprite(timesPX, timesPY, mTRXTimeBar.getWidth() * CommonConst.RALE_SAMALL_VALUE, mTRXTimeBar.getHeight()
				* CommonConst.RALE_SAMALL_VALUE, mTRXTimeBar.clone());

		// The red fill is 55 scaled pixels shorter than the bar image and starts 40 scaled pixels
		// below its top, so it fits inside the bar image.
		mXTime_Height = mSpriteXTimeBar.getHeight() - 5 * 11 * CommonConst.RALE_SAMALL_VALUE;
		mXTime_Width = 5 * CommonConst.RALE_SAMALL_VALUE;

		float progressPX = timesPX + (mSpriteXTimeBar.getWidth() - mXTime_Width) / 2 + 2 * CommonConst.RALE_SAMALL_VALUE;
		float progressPY = timesPY + 8 * 5 * CommonConst.RALE_SAMALL_VALUE;

		mXTimeProgress = new Rectangle(progressPX, progressPY, mXTime_Width * CommonConst.RALE_SAMALL_VALUE, mXTime_Height * CommonConst.RALE_SAMALL_VALUE);
		mXTimeProgress.setColor(1.0f, 0, 0, 0.8f);

		getLayer(Layer_Bubble).addEntity(mSpriteXTimeBar);
		getLayer(Layer_Bubble).addEntity(mXTimeProgress);

		// The combo bar stays hidden until getScore starts the first combo window.
		showTimeProgress(false);
	}

	private void updateXTime() {
		// Runs only while a combo window is open and its bar is visible.
		if (!isFirstClear) {
			return;
		}

		if (!mSpriteXTimeBar.isVisible()) {
			return;
		}

		// A new window loads 80 ticks of 100 ms, 8 seconds in all, and shows a full bar. Later
		// clears inside the window raise the multiplier but do not restart the window.
		if (isFirstXTime) {
			mXTimeRemain = 80;
			mTimeScoreX = System.currentTimeMillis();
			mXTimeThrough = 0;

			updateProgress(0, 8000.0f);
			isFirstXTime = false;
		}

		// At most one tick per frame, each at least 100 ms after the last. For example, at 30
		// frames per second a tick lands about every third frame.
		if (System.currentTimeMillis() - mTimeScoreX >= 100) {
			mTimeScoreX = System.currentTimeMillis();
			mXTimeRemain--;
			mXTimeThrough += 100;

			updateProgress(mXTimeThrough, 8000.0f);
		}

		// When the window expires, the multiplier drops to 0, so the next clear starts again at
		// multiplier 1, and the bar hides until that clear.
		if (mXTimeRemain <= 0) {
			isFirstXTime = true;
			mClearTimes = 0;
			isFirstClear = false;
			showTimeProgress(false);
		}
	}

	private void showTimeProgress(boolean isVisible) {
		mSpriteXTimeBar.setVisible(isVisible);
		mXTimeProgress.setVisible(isVisible);
	}

	/**
	 * Sets the bar height to the remaining fraction of the window. For example, 2000 ms elapsed of
	 * 8000 gives 1 - 0.25 = 0.75 of the full height. Once elapsed reaches the duration the height
	 * is held at 0; nothing happens while the bar is hidden.
	 */
	private void updateProgress(float pElapsed, float pDuration) {
		if (!mXTimeProgress.isVisible()) {
			return;
		}

		float pecentRale = 1.0f - pElapsed / pDuration;

		if (pecentRale > 0f) {
			mXTimeProgress.setHeight(mXTime_Height * pecentRale);
		} else {
			mXTimeProgress.setHeight(0f);
		}
	}

	/**
	 * Splits seconds into minutes and remainder; for example, 125 gives 2 and 5 and prints 02:05.
	 */
	private String getTimeFormart(int pTime) {
		int minutes = pTime / 60;
		int second = pTime % 60;

		return String.format(TIME_FORMART, minutes, second);
	}

	/**
	 * Left-pads with zeros up to pLenght characters; for example, 42 with length 5 gives 00042. A
	 * longer value, such as 123456, is returned unchanged.
	 */
	private String getScoreFormartString(int pValue, int pLenght) {
		String str = String.valueOf(pValue);
		int length = str.length();

		for (int i = 0; i < pLenght - length; i++) {
			str = "0" + str;
		}

		return str;
	}

	/**
	 * Shows the combo multiplier as "X n" at the cleared cell. It fades out while growing to three
	 * times its size over 0.5 seconds, then hides itself and queues itself for detaching.
	 */
	private void createTextXScore(float pX, float pY, int pXScale) {

		final ChangeableText mXText = new ChangeableText(pX, pY, mFontScoreHint, String.format("X %d", pXScale), String.format("X %d", pXScale).length());

		mXText.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {

				ChangeableText ct = (ChangeableText) pShape;

				ct.setVisible(false);

				synchronized (removedSpriteList) {
					removedSpriteList.offer(new RemovedObject(ct, Layer_Bubble));
				}
			}

		}, new ParallelShapeModifier(new AlphaModifier(0.5f, 1f, 0f), new ScaleModifier(0.5f, 1f, 3f))));

		getLayer(Layer_Bubble).addEntity(mXText);
		// The label is rotated to match the board so it reads the same way as the tiles.
		mXText.setRotation(getAngle());
	}

	private void createTextAddScore(float pX, float pY, int pScore) {
		// Flight time is 0.15 seconds per whole tile row between the label and the score text. For
		// example, a label 5.6 tile heights below the target gives (int) 5.6 = 5 rows and 0.75
		// seconds; a label less than one row away gets zero duration.
		float moveTime = (int) ((pY - mTargetScoreY) / Const.MAP_TILE_HEIGHT) * 0.15f;

		final ChangeableText mGetScore = new ChangeableText(pX, pY, mFontScoreHint, String.format("+ %d", pScore), String.format("+ %d", pScore).length());

		mGetScore.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {

				ChangeableText ct = (ChangeableText) pShape;

				ct.setVisible(false);

				synchronized (removedSpriteList) {
					removedSpriteList.offer(new RemovedObject(ct, Layer_Bubble));
				}

				// mScore has already been updated by getScore; the visible score catches up only
				// when the label lands.
				mTextScore.setText(getScoreFormartString(mScore, 5));
			}

		}, new ParallelShapeModifier(new AlphaModifier(moveTime, 1f, 0.5f), new MoveModifier(moveTime, pX, mTargetScoreX, pY, mTargetScoreY))));

		getLayer(Layer_Bubble).addEntity(mGetScore);
		mGetScore.setRotation(getAngle());
	}

	private void updateRemainTime() {
		if (mGameMode == 2) {
			return;
		}

		// A second check against isGameOver, on top of the update handler's own.
		if (isGameOver) {
			return;
		}

		// Reloads the starting seconds for the mode and restarts the tick timer on the first frame
		// of a game or after a replay.
		if (isRemainTimeFirst) {
			if (mGameMode == 1) {
				remainTime = 100;
			} else if (mGameMode == 0) {
				remainTime = 180;
			}

			gameupdateTime = System.currentTimeMillis();
			isRemainTimeFirst = false;
		}

		// One second is removed per frame that is at least 1000 ms after the previous tick. The
		// game ends on the tick that takes the value below zero, so 180 needs 181 ticks and 00:00
		// is still shown for one second.
		if (System.currentTimeMillis() - gameupdateTime >= 1000L) {
			gameupdateTime = System.currentTimeMillis();
			remainTime--;

			if (remainTime >= 0) {
				// Once the clock reaches Const.REMAIN_TIME, the warning sound starts looping once,
				// guarded by isTimeLimitedPlaying and only with music on.
				if (remainTime <= Const.REMAIN_TIME && !isTimeLimitedPlaying) {
					Sound timeLimited = mContext.mResource.getSoundByKey(Resource.SOUNDTURE.SOUND_LIMITED_TIME.mKey);
					if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) {
						isTimeLimitedPlaying = true;
						timeLimited.setLooping(true);
						mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
					}
				} else if (mGameMode == 1 && remainTime > Const.REMAIN_TIME) {
					isTimeLimitedPlaying = false;
					mContext.mResource.pauseSound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
				}

				if (mGameMode == 1) {
					mRemainSecond.setText(String.valueOf(remainTime));
				} else if (mGameMode == 0) {
					mRemainSecond.setText(getTimeFormart(remainTime));
				}
			} else {
				if (CommonConst.GAME_MUSIC_ON) {
					mContext.mResource.pauseSound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
					isTimeLimitedPlaying = false;
				}

				setGameOver();
			}
		}
	}

	/**
	 * isGameOver is set first, which stops every per-frame step in the update handler; background
	 * music and the warning are paused before the game-over sound and a 200 ms vibration.
	 */
	private void setGameOver() {
		isGameOver = true;

		if (CommonConst.GAME_MUSIC_ON) {
			if (mContext.mResource != null && mContext.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying()) {
				mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
			}

			if (isTimeLimitedPlaying) {
				mContext.mResource.pauseSound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
			}

			mContext.mResource.playSound(Resource.SOUNDTURE.GAMEOVER_SOUND);
		}

		mContext.getEngine().vibrate(200L);

		// With false, saveGameInfo records nothing; the dialog from loadGameOverTips follows.
		saveGameInfo(false);
		loadGameOverTips();
	}

	private void initializeEntity() {
		// Created once at the left edge off the bottom of the screen and hidden; showDisableFrame
		// moves it onto a cell when needed.
		mSpriteDisableClearFrame = new Sprite(-mTRFrame.getWidth() * CommonConst.RALE_SAMALL_VALUE, CommonConst.CAMERA_HEIGHT, mTRFrame.getWidth()
				* CommonConst.RALE_SAMALL_VALUE, mTRFrame.getHeight() * CommonConst.RALE_SAMALL_VALUE, mTRFrame.clone());

		mSpriteDisableClearFrame.setVisible(false);

		getLayer(Layer_Bubble).addEntity(mSpriteDisableClearFrame);
	}

	private int getRandomType() {
		// Uniform over 0 to 5, one value per regular tile type in mTRPic.
		return new Random().nextInt(6);
	}

	private int getBombType() {
		// One past the regular types, so a bomb never matches a regular tile in checkThereSame;
		// getScore returns 0 for it before Const.Score is indexed.
		return 6;
	}

	private void initializePiggy() {

		// The row count is written into the shared Const before any loop here reads it.
		Const.MAP_HEIGHT = 10;

		// mStartY is the bottom edge of the board, 10 scaled pixels above the screen bottom;
		// mStartX centres MAP_WIDTH tile widths horizontally.
		mStartY = CommonConst.CAMERA_HEIGHT - 10.0f * CommonConst.RALE_SAMALL_VALUE;

		mStartX = (CommonConst.CAMERA_WIDTH - mTRPic[0].getTileWidth() * CommonConst.RALE_SAMALL_VALUE * Const.MAP_WIDTH) / 2;

		// Tile size is taken from the type-0 region and stored in Const for hit testing and the
		// score-label timing.
		Const.MAP_TILE_WIDTH = mTRPic[0].getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		Const.MAP_TILE_HEIGHT = mTRPic[0].getTileHeight() * CommonConst.RALE_SAMALL_VALUE;

		for (int i = 0; i < Const.MAP_HEIGHT; i++) {
			float pX = mStartX;

			// Row i starts MAP_HEIGHT - i tiles above mStartY, so row 0 is the top row and the
			// last row ends exactly at mStartY. For example, with 10 rows, row 9 lies one tile
			// above mStartY.
			float pY = mStartY - (Const.MAP_HEIGHT - i) * mTRPic[0].getTileHeight() * CommonConst.RALE_SAMALL_VALUE;

			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				mPosition[i][j][0] = pX;
				mPosition[i][j][1] = pY;
				createPiggy(i, j, pX, pY);

				pX = pX + mTRPic[0].getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
			}
		}

		// The random board is rerolled until at least one move exists.
		checkInitialPiggy();
	}

	/**
	 * Rebuilds the whole board until checkClearEnable finds a group of three, or a bomb in mode 2;
	 * each pass replaces every tile, so the loop runs until a random board qualifies.
	 */
	private void checkInitialPiggy() {
		while (!checkClearEnable()) {
			resetAllPiggy();
		}
	}

	private void checkNoClear() {
		// Acts only once after a move, and only when every cell is filled and nothing is
		// animating. Mode 2 then ends the game; the other modes reshuffle until a move exists.
		if (checkDeadStatus() && isMove) {

			if (!checkClearEnable()) {
				if (mGameMode == 2) {
					isNoClear = true;
					setGameOver();
				} else {
					checkInitialPiggy();
				}
			}

			isMove = false;
		}
	}

	/**
	 * Rotation in degrees for tiles and floating labels: UP 0, DOWN 180, LEFT -90, RIGHT 90.
	 */
	private float getAngle() {
		float angle = 0;
		switch (mDirection) {
		case UP: {
			angle = 0;
			break;
		}
		case DOWN: {
			angle = 180;
			break;
		}
		case LEFT: {
			angle = -90;
			break;
		}
		case RIGHT: {
			angle = 90;
			break;
		}
		}

		return angle;
	}

	private void checkDirectionChange() {
		// Applies a pending side change to every tile in one pass; tiles created later get the
		// angle in createPiggy or createBomb.
		if (isChangeDirection) {
			float angle = getAngle();

			for (int i = 0; i < Const.MAP_HEIGHT; i++) {

				for (int j = 0; j < Const.MAP_WIDTH; j++) {

					if (mSpritePictures[i][j] != null) {
						mSpritePictures[i][j].setRotation(angle);
					}
				}
			}

			isChangeDirection = false;
		}
	}

	/**
	 * Puts a new random tile into an empty cell. Callers make sure the cell is null first, since
	 * any sprite still referenced there would be overwritten without being removed from its layer.
	 */
	private void createPiggy(final int i, final int j, float pX, float pY) {

		int type = getRandomType();

		// Each tile gets a cloned region, so its displayed frame, switched by setClearModifier,
		// does not change other tiles sharing the texture.
		mSpritePictures[i][j] = new MySprite(type, pX, pY, mTRPic[type].getTileWidth() * CommonConst.RALE_SAMALL_VALUE, mTRPic[type].getTileHeight()
				* CommonConst.RALE_SAMALL_VALUE, mTRPic[type].clone());

		getLayer(Layer_Picture).addEntity(mSpritePictures[i][j]);
		mSpritePictures[i][j].setRotation(getAngle());

		isNeedCheckClear = true;
	}

	/**
	 * Places a bomb where a group was just cleared. The tile still there has its fade modifier
	 * cancelled, so its removal callback never runs, and it is hidden and queued for detaching
	 * directly before the bomb takes the cell.
	 */
	private void createBomb(final int i, final int j, float pX, float pY) {
		if (mSpritePictures[i][j] != null) {
			mStatus[i][j] = 0;
			mSpritePictures[i][j].clearShapeModifiers();
			mSpritePictures[i][j].setVisible(false);

			synchronized (removedSpriteList) {
				removedSpriteList.offer(new RemovedObject(mSpritePictures[i][j], Layer_Picture));
			}

			mSpritePictures[i][j] = null;
		}

		int type = getBombType();

		mSpritePictures[i][j] = new MySprite(type, pX, pY, mTTRBomb.getTileWidth() * CommonConst.RALE_SAMALL_VALUE, mTTRBomb.getTileHeight()
				* CommonConst.RALE_SAMALL_VALUE, mTTRBomb.clone());

		getLayer(Layer_Picture).addEntity(mSpritePictures[i][j]);
		mSpritePictures[i][j].setRotation(getAngle());

		isNeedCheckClear = true;
	}

	/**
	 * Returns the points for one clear and adds them to mScore. There is none before the first
	 * touch, for a count of 0 or less, or for a bomb.
	 */
	private int getScore(int pClearCount, int i, int j, int pType) {

		int score = 0;

		if (!isFirstTouch) {
			return score;
		}

		if (pClearCount <= 0 || pType == getBombType()) {
			return score;
		}

		// The first scoring clear opens the combo window and shows its bar; updateXTime drives it
		// from here on.
		if (!isFirstClear) {
			isFirstClear = true;

			showTimeProgress(true);
			mTimeScoreX = System.currentTimeMillis();
		}

		// Both branches raise the multiplier by one, so each scoring clear inside a window counts
		// once.
		if (isClearBomb && isBombFirst) {
			mClearTimes++;
			isBombFirst = false;
		} else {
			mClearTimes++;
		}

		// Points are tile value times tiles cleared times multiplier. For example, a type worth 10
		// cleared as 4 tiles on the third clear of a window gives 10 * 4 * 3 = 120.
		score = Const.Score[pType] * pClearCount * mClearTimes;
		mScore += score;

		createTextAddScore(mPosition[i][j][0], mPosition[i][j][1], score);

		// The "X n" label appears only from the second clear of a window, when the multiplier is
		// above 1.
		if (mClearTimes > 1) {
			createTextXScore(mPosition[i][j][0], mPosition[i][j][1], mClearTimes);
		}

		return score;
	}

	/**
	 * Hits the up to eight neighbours of a bomb that the caller has already removed, skipping
	 * cells beyond the board edges. Regular tiles fade and score one point-count each, and
	 * neighbouring bombs set off their own blasts recursively.
	 */
	private void doExplosion(int i, int j) {
		isClearBomb = true;
		isBombFirst = true;

		if ((i - 1) >= 0) {
			if ((j - 1) >= 0) {
				explosion(i - 1, j - 1);
			}

			explosion(i - 1, j);

			if ((j + 1) < Const.MAP_WIDTH) {
				explosion(i - 1, j + 1);
			}
		}

		if ((j - 1) >= 0) {
			explosion(i, j - 1);
		}

		if ((j + 1) < Const.MAP_WIDTH) {
			explosion(i, j + 1);
		}

		if ((i + 1) < Const.MAP_HEIGHT) {
			if ((j - 1) >= 0) {
				explosion(i + 1, j - 1);
			}

			explosion(i + 1, j);

			if ((j + 1) < Const.MAP_WIDTH) {
				explosion(i + 1, j + 1);
			}
		}

		isClearBomb = false;
	}

	private void setExplosionModifier(int pRow, int pColumn) {
		// The cell position is read before removeSprite empties the cell.
		float x = mPosition[pRow][pColumn][0];
		float y = mPosition[pRow][pColumn][1];

		// The bomb leaves the grid at once rather than fading. This is what stops a chain of bombs
		// from reaching the same bomb again and recursing without end.
		removeSprite(pRow, pColumn);

		boolean isFind = false;

		Sprite sprite = null;

		// A hidden pool sprite is reused before a new one is created.
		for (int i = 0; i < mSpriteExplosion.size(); i++) {
			sprite = mSpriteExplosion.get(i);

			if (!sprite.isVisible()) {
				sprite.setPosition(x, y);
				isFind = true;
				sprite.clearShapeModifiers();
				sprite.setAlpha(1f);
				sprite.setVisible(true);
				break;
			}
		}

		if (!isFind) {
			sprite = new Sprite(x, y, mTRExplosion.getWidth() * CommonConst.RALE_SAMALL_VALUE, mTRExplosion.getHeight() * CommonConst.RALE_SAMALL_VALUE,
					mTRExplosion.clone());

			getLayer(Layer_Bubble).addEntity(sprite);

			mSpriteExplosion.add(sprite);
		}

		if (CommonConst.GAME_MUSIC_ON) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_BOMB);
		}

		// The blast grows from 0 to double size in 0.3 seconds, holds for 0.4 seconds and fades
		// over 0.3 seconds; hiding it at the end returns it to the pool.
		sprite.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {

				Sprite sprite = (Sprite) pShape;
				sprite.setVisible(false);
			}

		}, new ScaleModifier(0.3f, 0, 2), new ScaleModifier(0.4f, 2, 2), new AlphaModifier(0.3f, 2, 0)));
	}

	private void explosion(int i, int j) {
		// Empty cells, including bombs already removed earlier in the same chain, are skipped.
		if (mSpritePictures[i][j] != null) {
			int type = mSpritePictures[i][j].mType;

			if (type == getBombType()) {
				setExplosionModifier(i, j);
				doExplosion(i, j);
			} else {
				setClearModifier(i, j);
				// Each blasted tile is scored on its own with a count of 1, so every tile also
				// raises the combo multiplier.
				updateScore(i, j, 1, type);
			}
		}
	}

	/**
	 * True only when the cell holds a bomb; empty cells give false.
	 */
	private boolean checkSeleteBomb(int i, int j) {
		if (mSpritePictures[i][j] != null) {
			int type = mSpritePictures[i][j].mType;

			if (type == getBombType()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Refill for UP: each empty cell in row 0 gets a new tile, and compaction then carries tiles
	 * toward the last row.
	 */
	private void doFallFromUp() {
		int fixedIndex = 0;
		for (int j = 0; j < Const.MAP_WIDTH; j++) {
			if (mSpritePictures[fixedIndex][j] == null) {
				createPiggy(fixedIndex, j, mPosition[fixedIndex][j][0], mPosition[fixedIndex][j][1]);
			}
		}
	}

	private void doFallFromDown() {
		// Refill for DOWN: each empty cell in the last row gets a new tile, and compaction carries
		// tiles toward row 0.
		int fixedIndex = Const.MAP_HEIGHT - 1;

		for (int j = 0; j < Const.MAP_WIDTH; j++) {
			if (mSpritePictures[fixedIndex][j] == null) {
				createPiggy(fixedIndex, j, mPosition[fixedIndex][j][0], mPosition[fixedIndex][j][1]);
			}
		}
	}

	private void doFallFromLeft() {
		// Refill for LEFT: each empty cell in column 0 gets a new tile, and compaction carries
		// tiles toward the last column.
		int fixedIndex = 0;

		for (int i = 0; i < Const.MAP_HEIGHT; i++) {
			if (mSpritePictures[i][fixedIndex] == null) {
				createPiggy(i, fixedIndex, mPosition[i][fixedIndex][0], mPosition[i][fixedIndex][1]);
			}
		}
	}

	private void doFallFromRight() {
		// Refill for RIGHT: each empty cell in the last column gets a new tile, and compaction
		// carries tiles toward column 0.
		int fixedIndex = Const.MAP_WIDTH - 1;

		for (int i = 0; i < Const.MAP_HEIGHT; i++) {
			if (mSpritePictures[i][fixedIndex] == null) {
				createPiggy(i, fixedIndex, mPosition[i][fixedIndex][0], mPosition[i][fixedIndex][1]);
			}
		}
	}

	private void doFall() {

		// New tiles are only added on a settled board; the board then fills one edge line per
		// settle, over several frames.
		if (!checkStatus()) {
			return;
		}

		switch (mDirection) {
		case UP: {
			doFallFromUp();
			break;
		}
		case DOWN: {
			doFallFromDown();
			break;
		}
		case LEFT: {
			doFallFromLeft();
			break;
		}
		case RIGHT: {
			doFallFromRight();
			break;
		}
		}
	}

	/**
	 * Slides each tile toward the last row across the run of empty cells directly beyond it. Rows
	 * are scanned from second-last upward, so lower tiles move first and upper tiles see the space
	 * they leave. For example, a tile in row 5 with rows 6 and 7 empty and row 8 filled moves to
	 * row 7.
	 */
	private void doMoveFromUp() {
		int lastRow = 0;
		int lastColumn = 0;

		for (int i = Const.MAP_HEIGHT - 2; i >= 0; i--) {
			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				if (mSpritePictures[i][j] != null) {

					int moveDistance = 0;
					for (int k = i + 1; k < Const.MAP_HEIGHT; k++) {
						if (mSpritePictures[k][j] == null) {
							lastRow = k;
							lastColumn = j;
							moveDistance++;
						} else {
							break;
						}
					}

					// lastRow and lastColumn are only read when this tile found at least one empty
					// cell, so values left from an earlier tile are never used.
					if (moveDistance > 0) {
						doChange(i, j, lastRow, lastColumn);
					}
				}
			}
		}
	}

	/**
	 * Mirror of doMoveFromUp: tiles slide toward row 0, scanning from row 1 downward in index.
	 */
	private void doMoveFromDown() {
		int lastRow = 0;
		int lastColumn = 0;

		for (int i = 1; i < Const.MAP_HEIGHT; i++) {
			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				if (mSpritePictures[i][j] != null) {
					int moveDistance = 0;

					for (int k = i - 1; k >= 0; k--) {
						if (mSpritePictures[k][j] == null) {
							lastRow = k;
							lastColumn = j;
							moveDistance++;
						} else {
							break;
						}
					}

					if (moveDistance > 0) {
						doChange(i, j, lastRow, lastColumn);
					}
				}
			}
		}
	}

	/**
	 * Tiles slide toward the last column, scanning columns from the second-last toward column 0.
	 */
	private void doMoveFromLeft() {
		int lastRow = 0;
		int lastColumn = 0;

		for (int j = Const.MAP_WIDTH - 2; j >= 0; j--) {
			for (int i = 0; i < Const.MAP_HEIGHT; i++) {
				if (mSpritePictures[i][j] != null) {

					int moveDistance = 0;

					for (int k = j + 1; k < Const.MAP_WIDTH; k++) {
						if (mSpritePictures[i][k] == null) {
							lastRow = i;
							lastColumn = k;
							moveDistance++;
						} else {
							break;
						}
					}

					if (moveDistance > 0) {
						doChange(i, j, lastRow, lastColumn);
					}
				}
			}
		}
	}

	/**
	 * Tiles slide toward column 0, scanning columns from 1 upward.
	 */
	private void doMoveFromRight() {
		int lastRow = 0;
		int lastColumn = 0;

		for (int j = 1; j < Const.MAP_WIDTH; j++) {
			for (int i = 0; i < Const.MAP_HEIGHT; i++) {
				if (mSpritePictures[i][j] != null) {
					int moveDistance = 0;

					for (int k = j - 1; k >= 0; k--) {
						if (mSpritePictures[i][k] == null) {
							lastRow = i;
							lastColumn = k;
							moveDistance++;
						} else {
							break;
						}
					}

					if (moveDistance > 0) {
						doChange(i, j, lastRow, lastColumn);
					}
				}
			}
		}
	}

	private void doMoveDown() {
		// Compaction waits, like refill, until no cell is animating.
		if (!checkStatus()) {
			return;
		}

		switch (mDirection) {
		case UP: {
			doMoveFromUp();
			break;
		}
		case DOWN: {
			doMoveFromDown();
			break;
		}
		case LEFT: {
			doMoveFromLeft();
			break;
		}
		case RIGHT: {
			doMoveFromRight();
			break;
		}
		}
	}

	/**
	 * Swaps the contents of two cells in the grid at once, then animates each sprite over 0.2
	 * seconds from its old cell position to its new one. When one side is null this is a plain
	 * move. Game logic sees the new layout immediately, while the animation only catches the
	 * picture up.
	 */
	private void doChange(int pFirstRow, int pFirstColumn, int pSecondRow, int pSecondColumn) {
		isMove = true;

		MySprite firstSprite = mSpritePictures[pFirstRow][pFirstColumn];
		MySprite secondSprite = mSpritePictures[pSecondRow][pSecondColumn];

		final float firstX = mPosition[pFirstRow][pFirstColumn][0];
		final float firstY = mPosition[pFirstRow][pFirstColumn][1];
		final float secondX = mPosition[pSecondRow][pSecondColumn][0];
		final float secondY = mPosition[pSecondRow][pSecondColumn][1];

		mSpritePictures[pSecondRow][pSecondColumn] = firstSprite;
		mSpritePictures[pFirstRow][pFirstColumn] = secondSprite;

		// The cell is marked busy for as long as its move runs; the callback clears it and snaps
		// the sprite.
		if (mSpritePictures[pSecondRow][pSecondColumn] != null) {
			mStatus[pSecondRow][pSecondColumn] = 1;

			mSpritePictures[pSecondRow][pSecondColumn].addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
					resetStatus(pShape);
				}
			}, new MoveModifier(0.2f, firstX, secondX, firstY, secondY)));
		}

		if (mSpritePictures[pFirstRow][pFirstColumn] != null) {
			mStatus[pFirstRow][pFirstColumn] = 1;

			mSpritePictures[pFirstRow][pFirstColumn].addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
					resetStatus(pShape);
				}
			}, new MoveModifier(0.2f, secondX, firstX, secondY, firstY)));
		}

		isNeedCheckClear = true;
	}

	/**
	 * Runs when a move animation finishes. It looks up the sprite anywhere in the grid, puts it
	 * exactly on its cell position to remove float drift, and clears that cell's busy flag.
	 */
	private void resetStatus(IShape pIShape) {
		for (int i = 0; i < Const.MAP_HEIGHT; i++) {
			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				if (mSpritePictures[i][j] != null && mSpritePictures[i][j].equals(pIShape)) {
					mSpritePictures[i][j].setPosition(mPosition[i][j][0], mPosition[i][j][1]);

					mStatus[i][j] = 0;
				}
			}
		}
	}

	/**
	 * Empties the cell at once. The sprite is hidden now and detached later from the queue, and an
	 * empty cell becomes a candidate for compaction and refill.
	 */
	private void removeSprite(int i, int j) {
		if (mSpritePictures[i][j] != null) {
			mStatus[i][j] = 0;
			mSpritePictures[i][j].setVisible(false);

			synchronized (removedSpriteList) {
				removedSpriteList.offer(new RemovedObject(mSpritePictures[i][j], Layer_Picture));
			}

			mSpritePictures[i][j] = null;
		}
	}

	/**
	 * Runs when a clear fade finishes and empties the cell that still holds the faded sprite. Only
	 * then does the cell become null, which lets refill and compaction resume.
	 */
	private void resetStatusAndRemove(IShape pIShape) {
		for (int i = 0; i < Const.MAP_HEIGHT; i++) {
			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				if (mSpritePictures[i][j] != null && mSpritePictures[i][j].equals(pIShape)) {
					mStatus[i][j] = 0;
					mSpritePictures[i][j].setVisible(false);

					synchronized (removedSpriteList) {
						removedSpriteList.offer(new RemovedObject(mSpritePictures[i][j], Layer_Picture));
					}

					mSpritePictures[i][j] = null;

					return;
				}
			}
		}
	}

	/**
	 * Returns true when no occupied cell is animating. A cell keeps its old flag when its sprite
	 * moves away, so empty cells are reset to 0 here first; a stale 1 there would otherwise block
	 * the board.
	 */
	private boolean checkStatus() {
		for (int i = 0; i < Const.MAP_HEIGHT; i++) {
			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				if (mSpritePictures[i][j] == null) {
					mStatus[i][j] = 0;
				} else {
					if (mStatus[i][j] == 1) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Unlike checkStatus, any empty cell also counts as not settled, so dead-board detection waits
	 * for a completely filled, still board.
	 */
	private boolean checkDeadStatus() {
		for (int i = 0; i < Const.MAP_HEIGHT; i++) {
			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				if (mSpritePictures[i][j] == null) {
					return false;
				}

				if (mStatus[i][j] == 1) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Depth-first flood fill across the four orthogonal neighbours. It adds each unvisited,
	 * visible neighbour of the same type to sameArrayList and marks it in mClear before recursing,
	 * so no cell is added twice. Recursion depth can reach the number of cells in one group.
	 */
	private void checkThereSame(final int i, final int j, int type) {

		if (i < 0 || i >= Const.MAP_HEIGHT || j < 0 || j >= Const.MAP_WIDTH) {
			return;
		}

		if ((j - 1) >= 0) {
			if (mClear[i][j - 1] == 0 && mSpritePictures[i][j - 1] != null && mSpritePictures[i][j - 1].isVisible() && mSpritePictures[i][j - 1].mType == type) {
				mClear[i][j - 1] = 1;
				sameArrayList.add(new F2FVector(i, j - 1));
				checkThereSame(i, j - 1, type);
			}
		}

		if ((j + 1) < Const.MAP_WIDTH) {
			if (mClear[i][j + 1] == 0 && mSpritePictures[i][j + 1] != null && mSpritePictures[i][j + 1].isVisible() && mSpritePictures[i][j + 1].mType == type) {
				mClear[i][j + 1] = 1;
				sameArrayList.add(new F2FVector(i, j + 1));
				checkThereSame(i, j + 1, type);
			}
		}

		if ((i - 1) >= 0) {
			if (mClear[i - 1][j] == 0 && mSpritePictures[i - 1][j] != null && mSpritePictures[i - 1][j].isVisible() && mSpritePictures[i - 1][j].mType == type) {
				mClear[i - 1][j] = 1;
				sameArrayList.add(new F2FVector(i - 1, j));
				checkThereSame(i - 1, j, type);
			}
		}

		if ((i + 1) < Const.MAP_HEIGHT) {
			if (mClear[i + 1][j] == 0 && mSpritePictures[i + 1][j] != null && mSpritePictures[i + 1][j].isVisible() && mSpritePictures[i + 1][j].mType == type) {
				mClear[i + 1][j] = 1;
				sameArrayList.add(new F2FVector(i + 1, j));
				checkThereSame(i + 1, j, type);
			}
		}
	}

	/**
	 * Swaps only cells that share a row or a column.
	 */
	private void changePosition(int pFirstRow, int pFirstColumn, int pSecondRow, int pSecondColumn) {

		if (pFirstRow == pSecondRow || pFirstColumn == pSecondColumn) {
			doChange(pFirstRow, pFirstColumn, pSecondRow, pSecondColumn);
		}
	}

	private void getTimeBonusByScore(int pScore) {

		// A score below the divisor gives no bonus.
		if (pScore < mScoreIncrease) {
			return;
		}

		// Bonus seconds are the score divided by the divisor, capped at 100. For example, 48
		// points with a divisor of 5 give 9 seconds, and with a divisor of 7 give 6.
		int mTimeBonus = pScore / mScoreIncrease;

		if (mTimeBonus > 100) {
			mTimeBonus = 100;
		}

		getTimeBonus(mTimeBonus);
	}

	/**
	 * Marks the cell busy, switches the tile to frame 1, and fades it from full alpha to 0.2 over
	 * 0.2 seconds before the cell is emptied. Refill and compaction wait during this time.
	 */
	private void setClearModifier(int row, int column) {
		if (mSpritePictures[row][column] != null) {
			mStatus[row][column] = 1;

			mSpritePictures[row][column].setCurrentTileIndex(1);

			mSpritePictures[row][column].addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {

					resetStatusAndRemove(pShape);
				}

			}, new AlphaModifier(0.2f, 1f, 0.2f)));
		}
	}

	private void doRemoveEntity() {
		// Detaches at most one queued sprite per frame while holding the same lock the producers
		// use, so a large clear drains over several frames.
		synchronized (removedSpriteList) {
			RemovedObject rs = removedSpriteList.poll();

			if (rs != null) {
				getLayer(rs._layer).removeEntity(rs._sprite);
			}
		}
	}

	/**
	 * Resets every visit mark to 0 before or after a flood fill.
	 */
	private void clearCheckSameArray() {
		for (int i = 0; i < Const.MAP_HEIGHT; i++) {
			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				mClear[i][j] = 0;
			}
		}
	}

	private void replayGame() {

		// Resets the clock, score and combo state. isRemainTimeFirst makes updateRemainTime reload
		// the starting seconds on the next frame.
		isTimeLimitedPlaying = false;
		isRemainTimeFirst = true;

		isFirstTouch = false;
		isFirstClear = false;

		isFirstXTime = true;
		showTimeProgress(false);

		mScore = 0;
		mTextScore.setText(getScoreFormartString(mScore, 5));

		// Default overwritten by the branches below for modes 0 and 1; mode 2 never reads it.
		remainTime = 100;
		if (mGameMode == 1) {
			isFirstUpdateUnlimitedTime = true;
			mTimeIncreaseUpdate = System.currentTimeMillis();
			mScoreIncrease = 5;
			remainTime = 100;
			mRemainSecond.setText(String.valueOf(remainTime));
		} else if (mGameMode == 0) {
			remainTime = 180;
			mRemainSecond.setText(getTimeFormart(remainTime));
		}

		mTimeScoreX = System.currentTimeMillis();
		mClearTimes = 0;

		// A fresh array clears every busy flag, since all tiles are replaced on the next frame
		// anyway.
		mStatus = new int[Const.MAP_HEIGHT][Const.MAP_WIDTH];

		GoogleAnalyticsUtils.setTracker("/replay");

		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null && !mContext.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying()) {
			mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}

		// Hides any highlight and restarts the hint countdown so the new board starts without a
		// selection.
		disappearFrame();
		isSelected = false;
		isNeedHint = false;
		mSpriteDisableClearFrame.setVisible(false);

		// isGameOver is cleared last, which resumes the update handler; the board itself is
		// rebuilt there by resetPiggy.
		isGameOver = false;
		isReplayGame = true;
	}

	private void resetPiggy() {
		// Rebuilds the board inside the per-frame handler after replayGame, then rerolls until a
		// move exists.
		if (isReplayGame) {
			resetAllPiggy();
			checkInitialPiggy();
			isReplayGame = false;
		}
	}

	/**
	 * Replaces every tile with a new random one. Old sprites lose their modifiers and are removed
	 * from the layer directly rather than through the queue. Whether the result has a move is left
	 * to checkInitialPiggy.
	 */
	private void resetAllPiggy() {
		for (int i = 0; i < Const.MAP_HEIGHT; i++) {
			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				if (mSpritePictures[i][j] != null) {
					mSpritePictures[i][j].clearShapeModifiers();

					getLayer(Layer_Picture).removeEntity(mSpritePictures[i][j]);

					mSpritePictures[i][j] = null;
				}

				createPiggy(i, j, mPosition[i][j][0], mPosition[i][j][1]);
			}
		}
	}

	private void showFrame(int pRow, int pColumn) {

		float x = mPosition[pRow][pColumn][0];
		float y = mPosition[pRow][pColumn][1];

		boolean isFind = false;

		for (int i = 0; i < mSpriteFrame.size(); i++) {
			Frame sprite = mSpriteFrame.get(i);

			// A frame can be reused only when it is hidden and not in the middle of its fade-out.
			if (!sprite.isVisible() && sprite.mStatus == 0) {
				sprite.setPosition(x, y);
				isFind = true;
				sprite.clearShapeModifiers();
				sprite.setAlpha(1f);
				sprite.setVisible(true);
				break;
			}
		}

		// If no pool frame is free, a new frame is created and kept in the pool for later.
		if (!isFind) {
			Frame sprite = new Frame(x, y, mTRFrame.getWidth() * CommonConst.RALE_SAMALL_VALUE, mTRFrame.getHeight() * CommonConst.RALE_SAMALL_VALUE,
					mTRFrame.clone());

			getLayer(Layer_Bubble).addEntity(sprite);

			mSpriteFrame.add(sprite);
		}
	}

	/**
	 * Each visible frame that is not already fading holds for 0.2 seconds, then fades out over 0.2
	 * seconds; the callback hides it and frees it for showFrame.
	 */
	private void disappearFrame() {
		for (int i = 0; i < mSpriteFrame.size(); i++) {
			Frame sprite = mSpriteFrame.get(i);

			if (sprite != null && sprite.isVisible() && sprite.mStatus == 0) {
				sprite.mStatus = 1;

				sprite.clearShapeModifiers();
				sprite.setAlpha(1f);

				sprite.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {

						Frame sprite = (Frame) pShape;

						sprite.mStatus = 0;
						sprite.setVisible(false);
					}

				}, new AlphaModifier(0.2f, 1f, 1f), new AlphaModifier(0.2f, 1f, 0f)));
			}
		}
	}

	/**
	 * Hit-tests the touch point against each visible tile's current drawn position, not its cell,
	 * using an inclusive box of one tile size. The first hit in row-major order wins on a shared
	 * edge, and gaps between tiles return null.
	 */
	private F2FVector getSelectedPiggy(float pX, float pY) {

		for (int i = 0; i < Const.MAP_HEIGHT; i++) {

			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				if (mSpritePictures[i][j] != null && mSpritePictures[i][j].isVisible()) {

					if ((pX - mSpritePictures[i][j].getX() >= 0) && (pX - mSpritePictures[i][j].getX() <= Const.MAP_TILE_WIDTH)) {
						if ((pY - mSpritePictures[i][j].getY() >= 0) && (pY - mSpritePictures[i][j].getY() <= Const.MAP_TILE_HEIGHT)) {
							return new F2FVector(i, j);
						}
					}
				}
			}
		}

		return null;
	}

	private boolean checkHasBomb() {
		for (int i = 0; i < Const.MAP_HEIGHT; i++) {

			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				// Only counts bombs in mode 2; in the other modes it always returns false.
				if (mSpritePictures[i][j] != null && mGameMode == 2 && mSpritePictures[i][j].mType == getBombType()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when any move exists: a bomb in mode 2, or a group of three or more. As a side effect
	 * sameArrayList holds the last group examined, which is the winning group when the result is
	 * true.
	 */
	private boolean checkClearEnable() {
		for (int i = 0; i < Const.MAP_HEIGHT; i++) {

			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				if (mSpritePictures[i][j] != null) {

					if (mGameMode == 2 && mSpritePictures[i][j].mType == getBombType()) {
						return true;
					}

					if (checkNeedClearCount(i, j)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	private void setHint() {

		// In mode 2 a board without a group ends the game. In the other modes the board is
		// rerolled until checkInitialPiggy finds a group, so the next isHint call succeeds.
		while (!isHint()) {
			if (mGameMode == 2) {
				isNoClear = true;
				setGameOver();
				break;
			}

			if (mGameMode != 2) {
				checkInitialPiggy();
			}
		}
	}

	/**
	 * Finds the first group of three or more in row-major order and highlights it exactly like a
	 * tapped selection, so a tap inside it clears it. Bombs are not considered here.
	 */
	private boolean isHint() {
		for (int i = 0; i < Const.MAP_HEIGHT; i++) {

			for (int j = 0; j < Const.MAP_WIDTH; j++) {
				if (mSpritePictures[i][j] == null) {
					continue;
				}

				if (checkNeedClearCount(i, j)) {
					isSelected = true;

					for (int k = 0; k < sameArrayList.size(); k++) {
						int row = sameArrayList.get(k).mRow;
						int column = sameArrayList.get(k).mColumn;

						showFrame(row, column);
					}

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Flood-fills from a cell and reports whether its group has three or more tiles. For example,
	 * an L of three same-type tiles gives true and a pair gives false. On success sameArrayList
	 * and the mClear marks are kept for the caller; on failure the marks are reset.
	 */
	private boolean checkNeedClearCount(int i, int j) {
		if (mSpritePictures[i][j] == null) {
			return false;
		}

		int pType = mSpritePictures[i][j].mType;

		clearCheckSameArray();
		sameArrayList.clear();

		sameArrayList.add(new F2FVector(i, j));
		mClear[i][j] = 1;

		checkThereSame(i, j, pType);

		if (sameArrayList.size() >= 3) {
			return true;
		}

		clearCheckSameArray();
		return false;
	}

	/**
	 * Handles a tap with no selection. A group of three or more is highlighted and waits for a
	 * confirming tap; a smaller group flashes the disable frame and plays the prohibit sound.
	 */
	private void checkSelectedCount(int pRow, int pColumn) {
		if (mSpritePictures[pRow][pColumn] == null) {
			return;
		}

		if (checkNeedClearCount(pRow, pColumn)) {
			isSelected = true;

			for (int i = 0; i < sameArrayList.size(); i++) {
				int row = sameArrayList.get(i).mRow;
				int column = sameArrayList.get(i).mColumn;

				showFrame(row, column);
			}
		} else {
			isSelected = false;
			showDisableFrame(pRow, pColumn);

			if (CommonConst.GAME_MUSIC_ON) {
				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);
			}
		}
	}

	/**
	 * The disable frame jumps onto the cell, holds for 0.2 seconds, fades for 0.2 seconds and then
	 * hides; a new call cancels any flash still running.
	 */
	private void showDisableFrame(int pRow, int pColumn) {
		float x = mPosition[pRow][pColumn][0];
		float y = mPosition[pRow][pColumn][1];

		mSpriteDisableClearFrame.clearShapeModifiers();
		mSpriteDisableClearFrame.setAlpha(1f);
		mSpriteDisableClearFrame.setPosition(x, y);
		mSpriteDisableClearFrame.setVisible(true);

		mSpriteDisableClearFrame.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {

				mSpriteDisableClearFrame.setVisible(false);
			}

		}, new AlphaModifier(0.2f, 1f, 1f), new AlphaModifier(0.2f, 1f, 0f)));
	}

	/**
	 * True when the tapped cell belongs to the currently highlighted group. The size check stops a
	 * short list from a failed search from ever matching.
	 */
	private boolean checkSelectedSame(int pRow, int pColumn) {
		if (sameArrayList.size() >= 3) {
			for (int i = 0; i < sameArrayList.size(); i++) {
				int row = sameArrayList.get(i).mRow;
				int column = sameArrayList.get(i).mColumn;

				if (pRow == row && pColumn == column) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Clears the highlighted group: each tile starts its fade, and in mode 2 a group of four or
	 * more leaves a bomb on the tapped cell. For example, five tiles in mode 2 give one bomb and a
	 * score for a count of 5.
	 */
	private void setClearSame(int pRow, int pColumn) {
		for (int i = 0; i < sameArrayList.size(); i++) {
			int row = sameArrayList.get(i).mRow;
			int column = sameArrayList.get(i).mColumn;

			setClearModifier(row, column);
		}

		// The type is read before createBomb can replace the tapped tile, so scoring uses the
		// cleared type. The cell stays non-null either way, through the fading tile or the bomb,
		// which updateScore needs.
		int pType = mSpritePictures[pRow][pColumn].mType;

		if (mGameMode == 2) {
			if (sameArrayList.size() >= 4) {
				createBomb(pRow, pColumn, mPosition[pRow][pColumn][0], mPosition[pRow][pColumn][1]);
			}

		}

		// Hides the highlight and resets the visit marks; sameArrayList itself is kept, so its
		// size is still the group count below.
		settingsAfterClear();

		updateScore(pRow, pColumn, sameArrayList.size(), pType);

		if (CommonConst.GAME_MUSIC_ON && !isClearBomb) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_CLEAR);
		}
	}

	/**
	 * Shared clean-up after a clear or a bomb tap. It hides the highlight frames, drops the
	 * selection, restarts the hint countdown on the next frame, plays the crab animation at 200 ms
	 * per frame and resets the flood-fill marks.
	 */
	private void settingsAfterClear() {
		disappearFrame();
		isSelected = false;
		isNeedHint = false;

		mSpriteCrab.animate(200, 5);

		clearCheckSameArray();
	}

	private void updateScore(int pRow, int pColumn, int clearCount, int pType) {

		// Nothing is scored when the cell is already empty. In mode 1 the awarded points also buy
		// clock time through getTimeBonusByScore.
		if (mSpritePictures[pRow][pColumn] != null) {
			int totalScore = getScore(clearCount, pRow, pColumn, pType);

			if (mGameMode == 1) {
				getTimeBonusByScore(totalScore);
			}
		}
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

		// Only records the touch-down point for the update handler. The first touch enables
		// scoring, and ACTION_UP only clears the dialog-click flag; the event is always reported
		// as handled.
		if (!isGameOver) {
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

				if (!isFirstTouch) {
					isFirstTouch = true;
					mTimeScoreX = System.currentTimeMillis();
				}

				saveSceneTouchEvent_Down(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());

			}
			else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

				if (isChildSceneClick) {
					isChildSceneClick = false;

				}
			}
		}

		return true;
	}

	private void saveSceneTouchEvent_Down(float x1, float y1) {
		// A tap that arrives while the previous one is being resolved (state 2) is dropped. A
		// newer tap before the next frame overwrites a pending one, so only the latest counts.
		if (sceneTouchdata_down[2] != 2.0f) {
			sceneTouchdata_down[0] = x1;
			sceneTouchdata_down[1] = y1;
			sceneTouchdata_down[2] = 1.0f;
		}
	}

	/**
	 * Runs on the update thread, so the grid is only changed there. A pending tap is marked busy
	 * and resolved against the grid. The state then returns to idle, even when the tap hit
	 * nothing or the board was still animating.
	 */
	private void onUpdateSceneTouchEvent_Down() {

		// Only a pending tap is handled; state 2 keeps taps from the touch callback out while this
		// frame resolves it.
		if (sceneTouchdata_down[2] == 1.0f) {
			sceneTouchdata_down[2] = 2.0f;

			mOriginalVector = getSelectedPiggy(sceneTouchdata_down[0], sceneTouchdata_down[1]);

			// A miss, or any cell still animating, leaves the board untouched and ends the tap.
			if (mOriginalVector != null && checkStatus()) {

				int row = mOriginalVector.mRow;
				int column = mOriginalVector.mColumn;

				// In mode 2 tapping a bomb detonates it at once, whatever is currently selected.
				if (mGameMode == 2 && checkSeleteBomb(row, column)) {
					setExplosionModifier(row, column);
					doExplosion(row, column);

					settingsAfterClear();
				} else {
					// Without a selection the tap tries to select; a tap inside the highlighted
					// group clears it. A tap elsewhere fades out the old frames and tries a new
					// selection; new frames come from fresh pool entries because fading ones
					// cannot be reused.
					if (!isSelected) {
						checkSelectedCount(row, column);
					} else if (checkSelectedSame(row, column)) {
						setClearSame(row, column);
					} else {
						disappearFrame();

						checkSelectedCount(row, column);
					}
				}
			}

			sceneTouchdata_down[2] = 0.0f;
		}
	}

	private void saveSceneTouchEvent_Up(float x1, float y1) {
		// Same buffering rules as saveSceneTouchEvent_Down, for the touch-up point.
		if (sceneTouchdata_up[2] != 2.0f) {
			sceneTouchdata_up[0] = x1;
			sceneTouchdata_up[1] = y1;
			sceneTouchdata_up[2] = 1.0f;
		}
	}

	private void onUpdateSceneTouchEvent_Up() {

		// Takes the buffered down and up points together as one swipe.
		if (sceneTouchdata_up[2] == 1.0f) {
			sceneTouchdata_up[2] = 2.0f;
			processSceneTouchEvent(sceneTouchdata_down[0], sceneTouchdata_down[1], sceneTouchdata_up[0], sceneTouchdata_up[1]);

			sceneTouchdata_up[2] = 0.0f;
		}
	}

	/**
	 * Turns a swipe into a move of the touched tile to its neighbour cell. The swipe needs a down
	 * tap that hit a tile and a settled board.
	 */
	private void processSceneTouchEvent(float original_x, float original_y, float target_x, float target_y) {
		if (mOriginalVector == null) {
			return;
		}

		if (!checkStatus()) {
			return;
		}

		float delta_X = Math.abs(target_x - original_x);
		float delta_Y = Math.abs(target_y - original_y);

		float direction_x = 0;
		float direction_y = 0;

		// The dominant axis must also pass its scaled dead zone. For example, with scale 1, dx 20
		// and dy 4 give a move to the right. Equal deltas, or a swipe shorter than the dead zone,
		// do nothing.
		if (delta_X > delta_Y && delta_X > (ERROR_VALUE_X * CommonConst.RALE_SAMALL_VALUE)) {
			direction_x = Math.signum(target_x - original_x);
		} else {
			if (delta_X < delta_Y && delta_Y > (ERROR_VALUE_Y * CommonConst.RALE_SAMALL_VALUE)) {
				direction_y = Math.signum(target_y - original_y);
			} else {
				return;
			}
		}

		int direction = 0;

		if (Math.abs(direction_x) >= Math.abs(direction_y)) {
			direction = 0;

			mRow = mOriginalVector.mRow;

			// The target is the neighbour one column or one row away in the swipe direction.
			mColumn = direction_x > 0 ? (mOriginalVector.mColumn + 1) : (mOriginalVector.mColumn - 1);

			mRotate = direction_x > 0 ? 0 : 180;
		} else {
			direction = 1;

			mRow = direction_y > 0 ? (mOriginalVector.mRow + 1) : (mOriginalVector.mRow - 1);
			mColumn = mOriginalVector.mColumn;

			mRotate = direction_y > 0 ? 90 : -90;
		}

		// A target off the board is ignored.
		if (mRow < 0 || mRow >= Const.MAP_HEIGHT || mColumn < 0 || mColumn >= Const.MAP_WIDTH) {
			return;
		}

		// A swipe toward a lower row index into an empty cell is refused.
		if (direction == 1) {
			if (direction_y < 0) {
				if (mSpritePictures[mRow][mColumn] == null) {
					return;
				}
			}
		}

		mTargetVector = new F2FVector(mRow, mColumn);

		changePosition(mOriginalVector.mRow, mOriginalVector.mColumn, mRow, mColumn);
	}

	@Override
	public ContextMenuScene getmContextMenuScene() {
		return mContextMenuScene;
	}

	/**
	 * The background music restarts if it was paused at game over.
	 */
	public void setNextLevel() {
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null && !mContext.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying()) {
			mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}

		// Tracked before the index is raised, so the reported level is the one just played.
		GoogleAnalyticsUtils.setTracker("play_start_" + mContext.getMGameInfo().getMLevelIndex() + "_" + mContext.getMGameInfo().getMInsideIndex()
				+ "/previous_level");

		mContext.getMGameInfo().setMInsideIndex(insideIndex + 1);
		mContext.startNextLevel();
	}

	/**
	 * Only a passed level is recorded. The score is saved first, and a star rating is stored only
	 * when updateScoreByIndex reports true; then the next stage is unlocked and setGameInfo is
	 * called on the activity.
	 */
	private void saveGameInfo(boolean isPassLevel) {

		if (isPassLevel) {
			if (mContext.getMGameInfo().updateScoreByIndex(level, subLevel, insideIndex, mScore)) {
				int star = mContext.getMGameInfo().getStarClassification(mStarLevel, mScore);
				mContext.getMGameInfo().updateStarByIndex(level, subLevel, insideIndex, star);
			}

			// LevelInfo[level][0] is the number of inside indices in the level. For example, with
			// 5, index 4 unlocks the next sub level, while index 2 unlocks index 3.
			if ((insideIndex + 1) == PortConst.LevelInfo[level][0]) {

				mContext.getMGameInfo().updateEnableByIndex(level, subLevel + 1, insideIndex, true);

			} else if ((insideIndex + 1) < PortConst.LevelInfo[level][0]) {
				mContext.getMGameInfo().updateEnableByIndex(level, subLevel, insideIndex + 1, true);
			}

			mContext.setGameInfo();
		}
	}

	private void loadNextLevelTips() {

	}

	private void loadPassAllLevelTips() {
	}

	@Override
	public void loadGameOverTips() {
		String msgtitle;

		// A score not above the stored best, including an equal one, takes the fail branch. A
		// higher score becomes the new best and is saved before its dialog opens.
		if (mScore <= CommonConst.GAME_MAX_SCORE) {
			mChildStatus = ChildSceneStatus.GAME_OVER_FAIL;

			PortraitGameOverDialog dialog;

			// A game that ended without moves gets the no-clear message, and the flag is reset for
			// the next game.
			if (isNoClear) {
				isNoClear = false;
				msgtitle = mContext.getResources().getString(R.string.game_over_no_clear);

				dialog = new PortraitGameOverDialog(mContext.getEngine().getCamera(), mContext, false, false, "", CommonConst.GAME_MAX_SCORE, mScore, false,
						msgtitle);
			} else {
				dialog = new PortraitGameOverDialog(mContext.getEngine().getCamera(), mContext, false, false, "", CommonConst.GAME_MAX_SCORE, mScore, false);
			}

			setChildScene(dialog, false, true, true);
		} else {
			CommonConst.GAME_MAX_SCORE = mScore;

			mContext.getMGameInfo().saveGameInfo(mContext);

			mChildStatus = ChildSceneStatus.GAME_OVER_OK;

			PortraitGameOverDialog dialog;

			if (isNoClear) {
				isNoClear = false;
				msgtitle = mContext.getResources().getString(R.string.game_over_no_clear);

				dialog = new PortraitGameOverDialog(mContext.getEngine().getCamera(), mContext, false, true, "", CommonConst.GAME_MAX_SCORE, mScore, false,
						msgtitle);
			} else {
				dialog = new PortraitGameOverDialog(mContext.getEngine().getCamera(), mContext, false, true, "", CommonConst.GAME_MAX_SCORE, mScore, false);
			}

			setChildScene(dialog, false, true, true);
		}
	}

	@Override
	public void showHelpDialog() {

		// The HUD is hidden, which also pauses the low-time warning, before the help image opens.
		ImageDialog imageDialog = new ImageDialog(2, mContext.getEngine().getCamera(), null, 1.0f, mContext);

		disableHud();

		setChildScene(imageDialog, false, true, true);
		mChildStatus = ChildSceneStatus.GAME_HELP_DIALOG;
	}

	public void onMenuBtn() {
		// Each dialog button sets isChildSceneClick; the next ACTION_UP on the scene clears it.
		isChildSceneClick = true;

		backToUpMenu();
	}

	public void onReplayBtn() {
		isChildSceneClick = true;

		rePlayGame();
	}

	public void onNextLevelBtn() {
		isChildSceneClick = true;

		setNextLevel();
	}

	public void onImageDialogCancelBtn() {
		isChildSceneClick = true;

		// On a first play, closing the help image leads straight into the start dialog.
		if (isFirstPlayGame) {
			showStartHint();
			isFirstPlayGame = false;
		}
	}

	@Override
	public void onTextDialogOKBtn() {
		isChildSceneClick = true;

		// OK on the start dialog shows the HUD again. Game-over and pass statuses replay, and the
		// next-level status advances. The help and initial statuses fall through with no action.
		switch (mChildStatus) {
		case GAME_START_DIALOG: {
			enableHud();
			break;
		}
		case GAME_OVER_FAIL: {
			rePlayGame();
			break;
		}
		case GAME_OVER_OK: {
			rePlayGame();
			break;
		}
		case GAME_NEXLLEVEL: {
			setNextLevel();
			break;
		}
		case GAME_PASSALLLEVEL: {
			rePlayGame();
			break;
		}
		case GAME_PASSALLLEVEL_LITE: {
			rePlayGame();
			break;
		}
		}
	}

	@Override
	public void onTextDialogCancelBtn() {
		isChildSceneClick = true;

		// Cancel returns to the menu for the fail, next-level and pass statuses; any other status
		// does nothing.
		switch (mChildStatus) {
		case GAME_OVER_FAIL: {
			backToUpMenu();
			break;
		}
		case GAME_NEXLLEVEL: {
			backToUpMenu();
			break;
		}
		case GAME_PASSALLLEVEL: {
			backToUpMenu();
			break;
		}
		case GAME_PASSALLLEVEL_LITE: {
			backToUpMenu();
			break;
		}
		}
	}

	@Override
	public void rePlayGame() {
		replayGame();
	}

	@Override
	public void clearContextMenu() {
		// mContextMenuScene is null until showContextMenu has run once.
		mContextMenuScene.clearContextMenu(F2FGameActivity.Status.GAME);
	}

	/**
	 * Restores the HUD and resumes the low-time warning if it was looping when disableHud paused
	 * it.
	 */
	public void enableHud() {
		if (mHud != null) {
			mHud.setVisible(true);
		}

		if (CommonConst.GAME_MUSIC_ON) {
			if (isTimeLimitedPlaying) {
				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
			}
		}
	}

	public void disableHud() {
		if (mHud != null) {
			mHud.setVisible(false);
		}

		// isTimeLimitedPlaying stays true while paused, so enableHud and operSound know to resume
		// it.
		if (isTimeLimitedPlaying) {
			mContext.mResource.pauseSound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
		}
	}

	@Override
	public void showContextMenu() {
		disableHud();

		// The context menu is built once and reused; later openings only reload it.
		if (mContextMenuScene == null) {
			mContextMenuScene = new ContextMenuScene(mContext.getEngine().getCamera(), mContext);

			setChildScene(mContextMenuScene, false, true, true);
		} else {
			mContextMenuScene.loadScene(false);
			setChildScene(mContextMenuScene, false, true, true);
		}
	}

	/**
	 * Leaves the game: the HUD and warning are paused, the menu music resumes, and the next screen
	 * depends on PortConst.enableSubLevelOption. The sensor is switched off before the activity
	 * resets this scene.
	 */
	@Override
	public void backToUpMenu() {
		disableHud();
		if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null && !mContext.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying()) {
			mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}

		if (PortConst.enableSubLevelOption) {
			mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
		} else {
			mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
		}

		disableOrientationSensor();

		mContext.resetGameScene();
	}

	@Override
	public void operSound(boolean isPlay) {
		// Resumes the warning only when music is on, the global game-over flag is clear, the
		// warning was active and the clock is still at or under the threshold; pausing happens
		// unconditionally.
		if (isPlay) {
			if (CommonConst.GAME_MUSIC_ON) {
				if (!CommonConst.IS_GAMEOVER && isTimeLimitedPlaying) {
					if (remainTime <= Const.REMAIN_TIME) {
						mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
					}
				}
			}
		} else {
			mContext.mResource.pauseSound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
		}
	}
}
