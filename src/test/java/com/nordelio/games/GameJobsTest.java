/*
 * Robolectric tests that drive the whole game through Harness: starting the activity, pressing
 * labelled text, tapping board cells, tilting the orientation sensor and advancing the main
 * looper's clock. They then check scenes, dialogs, sounds and private GameScene fields read by
 * reflection. Every test builds its own Harness, so each starts from a fresh activity on the level
 * list, and play(level) closes the opening dialogs before the checks begin. Cells are
 * [row][column] on a 10 by 7 board, and layout fixes the piece types so that only the listed cells
 * can form a group.
 */
package com.nordelio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.scene.dialog.ImageDialog;
import com.nordelio.games.common.scene.dialog.PortraitGameOverDialog;
import com.nordelio.games.common.scene.dialog.PortraitTextDialog;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.LevelOptionScene;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test for each job, through the activity as the program joins it. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	@Test
	public void startShowsLevelListAndEntersGame() {
		final Harness h = new Harness();
		assertTrue(h.scene() instanceof LevelOptionScene);
		// Background music must already be playing on the level list, before any game starts.
		assertTrue(h.activity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying());
		final GameScene game = h.play(0);
		// A second of looper time lets the game run; the engine must still show this same
		// GameScene.
		Harness.idle(1000);
		assertSame(game, h.scene());
		assertTrue(h.activity.getEngine().isRunning());

		// After onMenuBtn the back key must raise the exit confirmation; the check below shows
		// that answering No leaves the activity alive with the level list on screen.
		game.onMenuBtn();
		h.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		final AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(h.string(Resource.string.exit_game_dialog_title), shadowOf(exit).getTitle().toString());
		assertEquals(h.string(Resource.string.exit_game_dialog_content), shadowOf(exit).getMessage().toString());
		assertEquals(h.string(Resource.string.exit_game_dialog_no), exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs the click's posted work on the main looper before the dialog and activity
		// state are read.
		Harness.idle(20);
		assertFalse(exit.isShowing());
		assertFalse(h.activity.isFinishing());
		assertTrue(h.scene() instanceof LevelOptionScene);

		// A second back press builds a new dialog, so the latest one is fetched again; Yes must
		// finish the activity.
		h.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		final AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(h.string(Resource.string.exit_game_dialog_yes), again.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Harness.idle(20);
		assertTrue(h.activity.isFinishing());
	}

	@Test
	public void pickedLevelShowsHelpFirstThenItsStartCaptionOnAFullBoard() {
		final Harness h = new Harness();
		// Index 2 in the list is the bomb mode, so mGameMode must be 2, and the start caption is
		// the bomb string formatted with 4.
		h.press(h.scene(), h.activity.getResources().getStringArray(R.array.level_names)[2]);
		final GameScene game = h.game();
		assertEquals(2, Harness.get(game, "mGameMode"));
		// A new game first shows the help image; closing it brings the start text dialog.
		assertTrue(game.getChildScene() instanceof ImageDialog);
		h.press(game.getChildScene(), h.string(R.string.btn_close));
		assertTrue(game.getChildScene() instanceof PortraitTextDialog);
		final Text caption = Harness.find(game.getChildScene(), h.string(R.string.str_caption_start_bomb, 4));
		final Rectangle panel = (Rectangle) game.getChildScene().getLayer(0).getEntity(0);
		// The caption must wrap to at least two lines of the dialog font, fit inside the panel
		// (layer 0's first entity), and end above the OK button.
		assertTrue(caption.getHeight() >= 2 * h.activity.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey).getLineHeight());
		assertTrue(caption.getWidth() <= panel.getWidth());
		assertTrue(caption.getY() + caption.getHeight() <= Harness.find(game.getChildScene(), h.string(R.string.btn_ok)).getY());
		// Every starting cell holds a plain piece type 0..5: no empty cell (-1) and no bomb (6).
		for (int[] row : Harness.board(game)) {
			for (int type : row) {
				assertTrue(type >= 0 && type < 6);
			}
		}
		// The generated starting board must pass checkClearEnable.
		assertEquals(true, Harness.call(game, "checkClearEnable"));

		h.press(game.getChildScene(), h.string(R.string.btn_ok));
		game.onMenuBtn();
		// Choosing level 0 next must open the start text dialog directly, with no help image
		// first.
		h.press(h.scene(), h.activity.getResources().getStringArray(R.array.level_names)[0]);
		assertTrue(h.game().getChildScene() instanceof PortraitTextDialog);
	}

	@Test
	public void tapFramesAGroupOfThreeAndRefusesASmallerOne() {
		final Harness h = new Harness();
		final GameScene game = h.play(0);
		// Type 1 at (4,2), (4,3) and (5,3) forms an L of three connected pieces, the only group on
		// the board.
		Harness.layout(game, 1, new int[] { 4, 2 }, new int[] { 4, 3 }, new int[] { 5, 3 });
		// The first tap on a group selects it and frames each of its three pieces.
		h.tapCell(4, 2);
		assertEquals(true, Harness.get(game, "isSelected"));
		assertEquals(3, ((java.util.List<?>) Harness.get(game, "mSpriteFrame")).size());

		// (0,0) is in no group, so the tap drops the selection, shows the cannot-clear frame and
		// plays the prohibit sound.
		h.tapCell(0, 0);
		assertEquals(false, Harness.get(game, "isSelected"));
		assertTrue(((Sprite) Harness.get(game, "mSpriteDisableClearFrame")).isVisible());
		assertTrue(h.sound(Resource.SOUNDTURE.SOUND_PROHIBIT).isPlaying());
	}

	@Test
	public void tapOnAFramedPieceClearsAndScoresTheGroup() {
		final Harness h = new Harness();
		final GameScene game = h.play(0);
		Harness.layout(game, 2, new int[] { 4, 2 }, new int[] { 4, 3 }, new int[] { 4, 4 });
		// The first tap frames the group; the second, on a framed piece, clears it for points
		// times pieces: 30 * 3 = 90.
		h.tapCell(4, 2);
		h.tapCell(4, 3);
		assertEquals(Const.Score[2] * 3, Harness.get(game, "mScore"));
		assertTrue(((AnimatedSprite) Harness.get(game, "mSpriteCrab")).isAnimationRunning());
		assertTrue(h.sound(Resource.SOUNDTURE.SOUND_CLEAR).isPlaying());
		assertTrue(((Sprite) Harness.get(game, "mSpriteXTimeBar")).isVisible());

		Harness.idle(300);
		// After 300 ms the row's pieces have shifted across the gap, so the test expects its last
		// cell [4][6] to be empty; by 2 s more, every cell is filled again.
		assertEquals(-1, Harness.board(game)[4][6]);
		Harness.idle(2000);
		for (int[] row : Harness.board(game)) {
			for (int type : row) {
				assertTrue(type >= 0);
			}
		}
		// The displayed score is zero-padded to five digits, so 90 shows as 00090.
		assertEquals(String.format("%05d", Const.Score[2] * 3), ((ChangeableText) Harness.get(game, "mTextScore")).getText());
	}

	@Test
	public void tiltSettlesPiecesTowardTheNewSideAndTurnsThem() {
		final Harness h = new Harness();
		final GameScene game = h.play(0);
		// After this tilt, the piece at [0][0] must end at rotation 0.
		h.tilt(-90, 0);
		Harness.idle(20);
		final Object[][] sprites = (Object[][]) Harness.get(game, "mSpritePictures");
		assertEquals(0f, ((AnimatedSprite) sprites[0][0]).getRotation(), 0f);
		final Object above = sprites[6][0];
		// Under this tilt pieces fall toward higher rows: clearing rows 7 to 9 of column 0 must
		// move the same piece from row 6 down to row 9.
		Harness.layout(game, 3, new int[] { 7, 0 }, new int[] { 8, 0 }, new int[] { 9, 0 });
		h.tapCell(8, 0);
		h.tapCell(8, 0);
		Harness.idle(300);
		assertSame(above, sprites[9][0]);
	}

	@Test
	public void timedModeEndsAtZeroWithWarningVibrationAndASavedRecord() {
		final Harness h = new Harness();
		final GameScene game = h.play(0);
		// The timed clock starts at 180 s (the replay checks below expect 180), so after 175 s
		// about 5 s remain, inside Const.REMAIN_TIME, and the warning loops.
		Harness.idle(175_000);
		assertTrue(h.sound(Resource.SOUNDTURE.SOUND_LIMITED_TIME).isPlaying());
		assertTrue(h.sound(Resource.SOUNDTURE.SOUND_LIMITED_TIME).isLooping());
		// The score is set before time runs out so that the game's end records it; 11 more seconds
		// take the clock past zero.
		Harness.set(game, "mScore", 500);
		Harness.idle(11_000);
		assertTrue(game.isGameOver);
		assertTrue(game.getChildScene() instanceof PortraitGameOverDialog);
		assertNotNull(Harness.find(game.getChildScene(), h.string(Resource.string.str_dilaog_highscore)));
		// Game over vibrates once, for 200 ms.
		assertEquals(200L, shadowOf((Vibrator) h.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// Clearing the static record and starting a new activity shows that 500 was saved and read
		// back at start-up.
		CommonConst.GAME_MAX_SCORE = 0;
		new Harness();
		assertEquals(500, CommonConst.GAME_MAX_SCORE);
	}

	@Test
	public void timeBonusModeAddsSecondsAndRaisesItsDivisorEveryMinute() {
		final Harness h = new Harness();
		final GameScene game = h.play(1);
		Harness.layout(game, 5, new int[] { 4, 2 }, new int[] { 4, 3 }, new int[] { 4, 4 });
		h.tapCell(4, 2);
		final int before = (Integer) Harness.get(game, "remainTime");
		h.tapCell(4, 3);
		// Three type-5 pieces score 60 * 3 = 180; with divisor 5 the clock gains 36 s, with one
		// second allowed for ticking between the reads.
		assertEquals(Const.Score[5] * 3 / 5, (Integer) Harness.get(game, "remainTime") - before, 1);

		// After a minute the divisor rises from 5 to 6, and a hint showing 6 appears.
		Harness.idle(62_000);
		assertEquals(6, Harness.get(game, "mScoreIncrease"));
		assertNotNull(Harness.find(game.getChildScene(), h.string(R.string.str_acceleration_hint, 6)));
	}

	@Test
	public void bombModeExplodesNeighboursAndEndsOnADeadBoard() {
		final Harness h = new Harness();
		final GameScene game = h.play(2);
		// Four type-0 pieces in row 4; clearing them leaves a bomb (6) at the tapped cell (4,3).
		Harness.layout(game, 0, new int[] { 4, 2 }, new int[] { 4, 3 }, new int[] { 4, 4 }, new int[] { 4, 5 });
		h.tapCell(4, 3);
		h.tapCell(4, 3);
		assertEquals(6, Harness.board(game)[4][3]);
		Harness.idle(2000);
		// Pieces have settled, so the bomb is searched for again before it is tapped; exploding it
		// empties its cell and adds to the score.
		int row = -1, column = -1;
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 7; j++) {
				if (Harness.board(game)[i][j] == 6) {
					row = i;
					column = j;
				}
			}
		}
		final int score = (Integer) Harness.get(game, "mScore");
		h.tapCell(row, column);
		assertEquals(-1, Harness.board(game)[row][column]);
		assertTrue((Integer) Harness.get(game, "mScore") > score);
		Harness.idle(2000);

		// Laid out with no listed cells, the board has no group; isMove is forced true, and within
		// 50 ms the game must end with the no-clear message.
		Harness.layout(game, 0);
		Harness.set(game, "isMove", true);
		Harness.idle(50);
		assertTrue(game.isGameOver);
		assertNotNull(Harness.find(game.getChildScene(), h.string(R.string.game_over_no_clear)));
	}

	@Test
	public void idleBoardGetsAHintAndADeadBoardIsRegenerated() {
		final Harness h = new Harness();
		final GameScene game = h.play(0);
		// On a board with no group, no hint shows after 9 s; by 12 s a group is selected as a
		// hint, and the board passes checkClearEnable.
		Harness.layout(game, 0);
		Harness.idle(9_000);
		assertEquals(false, Harness.get(game, "isSelected"));
		Harness.idle(3_000);
		assertEquals(true, Harness.get(game, "isSelected"));
		assertEquals(true, Harness.call(game, "checkClearEnable"));
	}

	@Test
	public void menuKeyOpensTheInGameMenuWhoseItemsWork() {
		final Harness h = new Harness();
		final GameScene game = h.play(0);
		// Moves the clock into the warning window so the pause and restart of the looping warning
		// can be seen.
		final Sound warning = h.warningSound();
		assertTrue(warning.isPlaying());

		// The menu key opens the context menu and silences the warning; Resume removes the child
		// scene and restarts the warning.
		h.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(game.getChildScene() instanceof ContextMenuScene);
		assertFalse(warning.isPlaying());
		h.press(game.getChildScene(), h.string(R.string.btn_resume));
		assertNull(game.getChildScene());
		assertTrue(warning.isPlaying());

		h.activity.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		h.press(game.getChildScene(), h.string(R.string.btn_help));
		assertTrue(game.getChildScene() instanceof ImageDialog);
		h.press(game.getChildScene(), h.string(R.string.btn_close));

		h.activity.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		// Replay resets the clock to 180 s.
		h.press(game.getChildScene(), h.string(R.string.btn_replay));
		Harness.idle(100);
		assertEquals(180, Harness.get(game, "remainTime"));

		// In a game, back opens a menu whose Menu item returns to the level list.
		h.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		h.press(game.getChildScene(), h.string(R.string.btn_menu));
		assertTrue(h.scene() instanceof LevelOptionScene);
	}

	@Test
	public void gameOverDialogReplaysOrGoesBackToTheLevelList() {
		final Harness h = new Harness();
		final GameScene game = h.play(0);
		// With zero time and zero score, the game ends as failed.
		Harness.set(game, "remainTime", 0);
		Harness.set(game, "mScore", 0);
		Harness.idle(1_100);
		assertNotNull(Harness.find(game.getChildScene(), h.string(Resource.string.str_dilaog_fail)));
		// The score is changed after the dialog opens, to show that replay resets it to 0.
		Harness.set(game, "mScore", 70);
		h.press(game.getChildScene(), h.string(R.string.btn_replay));
		Harness.idle(100);
		assertFalse(game.isGameOver);
		assertEquals(0, Harness.get(game, "mScore"));
		assertEquals(180, Harness.get(game, "remainTime"));

		Harness.set(game, "remainTime", 0);
		Harness.idle(1_100);
		// Music is paused first so that going back to the menu is seen to restart it; the
		// orientation listener must also be unregistered.
		h.activity.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		h.press(game.getChildScene(), h.string(R.string.btn_menu));
		assertTrue(h.scene() instanceof LevelOptionScene);
		assertTrue(h.activity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying());
		assertTrue(shadowOf(Harness.sensorManager()).getListeners().isEmpty());
	}

	@Test
	public void nextLevelStartsAGameForTheRaisedInsideIndex() {
		final Harness h = new Harness();
		final GameScene game = h.play(1);
		// The constructor's third argument alone decides the Next button: false gives none, true
		// gives one.
		final PortraitGameOverDialog failed = new PortraitGameOverDialog(h.activity.getEngine().getCamera(), h.activity, false, false, "", 0, 0, false);
		assertNull(Harness.find(failed, h.string(R.string.btn_next)));
		final PortraitGameOverDialog passed = new PortraitGameOverDialog(h.activity.getEngine().getCamera(), h.activity, true, false, "", 0, 0, false);
		game.setChildScene(passed, false, true, true);
		// Next replaces the game with a new GameScene in the same mode, with the inside index
		// raised from 0 to 1.
		h.press(passed, h.string(R.string.btn_next));
		assertNotSame(game, h.scene());
		assertEquals(1, h.activity.getMGameInfo().getMInsideIndex());
		assertEquals(1, Harness.get(h.game(), "insideIndex"));
		assertEquals(1, Harness.get(h.game(), "mGameMode"));
	}

	@Test
	public void leavingTheAppPausesWarningAndMusicAndClosingReleasesThem() {
		final Harness h = new Harness();
		final GameScene game = h.play(0);
		final Sound warning = h.warningSound();
		assertTrue(warning.isPlaying());
		final Music music = h.activity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey);
		// Pausing the activity pauses both the warning and the music, resuming restarts both, and
		// destroy stops them.
		h.controller.pause();
		assertFalse(warning.isPlaying());
		assertFalse(music.isPlaying());
		h.controller.resume();
		assertTrue(warning.isPlaying());
		assertTrue(music.isPlaying());

		h.controller.destroy();
		assertFalse(music.isPlaying());
		assertFalse(warning.isPlaying());
	}
}
