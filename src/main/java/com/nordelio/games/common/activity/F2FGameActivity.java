package com.nordelio.games.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.GameInfo;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.LevelOptionScene;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The launcher activity: loads every asset and the saved progress, shows the level list and
 * switches between it and the game scene.
 */
public class F2FGameActivity extends BaseGameActivity {
	// ===========================================================
	// Enum
	// ===========================================================

	public enum Status {
		GAME, LEVEL_OPTION, SUBLEVEL_OPTION
	}

	// ===========================================================
	// Fields
	// ===========================================================

	public Resource mResource;

	private Camera mCamera;
	private GameInfo mGameInfo;
	private Status mStatus;
	private GameScene mGameScene;
	private LevelOptionScene mLevelOptionScene;
	private boolean mIsMusicPaused;

	// ===========================================================
	// Methods for BaseGameActivity
	// ===========================================================

	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		return new Engine(mCamera);
	}

	@Override
	public void onLoadResources() {
		mGameInfo = GameInfo.loadGameInfo(this);

		mResource = new Resource(mEngine, this);
		mResource.loadCommonResource();
		mResource.loadMainMenuResource();
		mResource.loadGameResource();
	}

	@Override
	public Scene onLoadScene() {
		mLevelOptionScene = new LevelOptionScene(this);
		mStatus = Status.LEVEL_OPTION;
		return mLevelOptionScene;
	}

	@Override
	public void onLoadComplete() {
		if (CommonConst.GAME_MUSIC_ON) {
			mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
	}

	// ===========================================================
	// Methods for Activity
	// ===========================================================

	/**
	 * During a game the menu and back keys open the context menu, or close it when it is open; they
	 * do nothing while another dialog is open. On the level list the back key asks before leaving.
	 * Elsewhere the keys behave as usual.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if ((pKeyCode == KeyEvent.KEYCODE_MENU || pKeyCode == KeyEvent.KEYCODE_BACK) && mStatus == Status.GAME && mGameScene != null) {
			final Scene childScene = mGameScene.getChildScene();

			if (childScene != null && childScene == mGameScene.getmContextMenuScene()) {
				mGameScene.clearContextMenu();
			} else if (childScene == null) {
				mGameScene.showContextMenu();
			}
			return true;
		}
		if (pKeyCode == KeyEvent.KEYCODE_BACK && (mStatus == Status.LEVEL_OPTION || mStatus == Status.SUBLEVEL_OPTION)) {
			new AlertDialog.Builder(this).setTitle(Resource.string.exit_game_dialog_title)
					.setMessage(Resource.string.exit_game_dialog_content)
					.setPositiveButton(Resource.string.exit_game_dialog_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface pDialog, int pWhich) {
							finish();
						}
					})
					.setNegativeButton(Resource.string.exit_game_dialog_no, null).show();
			return true;
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	/**
	 * The background music is paused too, and only music that was playing comes back on resume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mStatus == Status.GAME && mGameScene != null) {
			mGameScene.operSound(false);
		}
		final Music music = mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey);
		mIsMusicPaused = music != null && music.isPlaying();
		mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mStatus == Status.GAME && mGameScene != null) {
			mGameScene.operSound(true);
		}
		if (mIsMusicPaused) {
			mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
	}

	/**
	 * Releases music and sounds before the registry, as releaseResource asks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mResource.realseMusic();
		mResource.realseSound();
		mResource.releaseResource();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * GAME builds a new GameScene for the level in the game info; the level list statuses show the
	 * level list.
	 */
	public void setStatus(Status pStatus) {
		mStatus = pStatus;

		switch (pStatus) {
		case LEVEL_OPTION:
		case SUBLEVEL_OPTION: {
			mEngine.setScene(mLevelOptionScene);
			break;
		}
		case GAME: {
			mResource.loadTmxTiledMap();
			mGameScene = new GameScene(this);
			mEngine.setScene(mGameScene);

			if (mGameScene.isFirstPlayGame) {
				mGameScene.showHelpDialog();
			}
			break;
		}
		}
	}

	public void resetGameScene() {
		mGameScene = null;
	}

	public void startNextLevel() {
		setStatus(Status.GAME);
	}

	public void setGameInfo() {
		mGameInfo.saveGameInfo(this);
	}

	public GameInfo getMGameInfo() {
		return mGameInfo;
	}
}
