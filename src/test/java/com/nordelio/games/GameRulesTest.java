/*
 * Tests that call GameScene's private rules directly through Harness reflection: group detection,
 * the clear multiplier, settling under tilt, the time bonus, bomb chains and dialog routing. Each
 * test runs on a fresh game from play(), with cells written as [row][column].
 */
package com.nordelio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.LevelOptionScene;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	@Test
	public void aGroupIsThreeOrMoreConnectedVisiblePiecesOfOneKind() {
		final GameScene game = new Harness().play(0);
		// Two alike pieces are too few, three joined only diagonally don't count, and three in an
		// L do; with one of four hidden, (9,3) and (9,4) alone fail.
		Harness.layout(game, 1, new int[] { 2, 2 }, new int[] { 2, 3 });
		assertEquals(false, Harness.call(game, "checkNeedClearCount", 2, 2));
		Harness.layout(game, 1, new int[] { 2, 2 }, new int[] { 3, 3 }, new int[] { 4, 4 });
		assertEquals(false, Harness.call(game, "checkNeedClearCount", 3, 3));
		Harness.layout(game, 1, new int[] { 0, 0 }, new int[] { 0, 1 }, new int[] { 1, 0 });
		assertEquals(true, Harness.call(game, "checkNeedClearCount", 0, 1));
		Harness.layout(game, 1, new int[] { 9, 3 }, new int[] { 9, 4 }, new int[] { 9, 5 }, new int[] { 9, 6 });
		((AnimatedSprite) ((Object[][]) Harness.get(game, "mSpritePictures"))[9][5]).setVisible(false);
		assertEquals(false, Harness.call(game, "checkNeedClearCount", 9, 3));
	}

	@Test
	public void eachClearInTheEightSecondWindowRaisesTheMultiplier() {
		final Harness h = new Harness();
		final GameScene game = h.play(0);
		Harness.layout(game, 0, new int[] { 4, 1 }, new int[] { 4, 2 }, new int[] { 4, 3 });
		h.tapCell(4, 1);
		h.tapCell(4, 1);
		Harness.idle(2_000);
		Harness.layout(game, 4, new int[] { 7, 1 }, new int[] { 8, 1 }, new int[] { 9, 1 });
		h.tapCell(7, 1);
		h.tapCell(7, 1);
		// A second clear within the window doubles its points: 10 * 3 + 50 * 3 * 2 = 330.
		assertEquals(Const.Score[0] * 3 + Const.Score[4] * 3 * 2, Harness.get(game, "mScore"));

		// After 8.5 s with no clear, the count returns to 0 and the multiplier bar hides.
		Harness.idle(8_500);
		assertEquals(0, Harness.get(game, "mClearTimes"));
		assertFalse(((Sprite) Harness.get(game, "mSpriteXTimeBar")).isVisible());
	}

	@Test
	public void piecesSettleTowardEachSideIntoAnEmptiedCell() {
		final Harness h = new Harness();
		final GameScene game = h.play(0);
		// Each tilt pairs with the neighbour expected to slide into (5,3) once that piece is
		// removed: pitch -90 takes row 4, pitch 90 row 6, roll -90 column 2 and roll 90 column 4.
		final float[][] tilts = { { -90, 0 }, { 90, 0 }, { 0, -90 }, { 0, 90 } };
		final int[][] from = { { 4, 3 }, { 6, 3 }, { 5, 2 }, { 5, 4 } };
		for (int k = 0; k < tilts.length; k++) {
			h.tilt(tilts[k][0], tilts[k][1]);
			Harness.idle(1_000);
			final Object[][] sprites = (Object[][]) Harness.get(game, "mSpritePictures");
			final Object neighbour = sprites[from[k][0]][from[k][1]];
			Harness.call(game, "removeSprite", 5, 3);
			Harness.idle(20);
			assertSame("tilt " + k, neighbour, sprites[5][3]);
		}
	}

	@Test
	public void theTimeBonusIsScoreOverTheDivisorCappedAtAHundred() {
		final GameScene game = new Harness().play(1);
		final int start = (Integer) Harness.get(game, "remainTime");
		// Gains are score / 5 capped at 100, added to the clock: 4 gives 0, 37 gives 7, and 1000
		// gives 200 capped to 100, a total of 107.
		Harness.call(game, "getTimeBonusByScore", 4);
		assertEquals(start, Harness.get(game, "remainTime"));
		Harness.call(game, "getTimeBonusByScore", 37);
		assertEquals(start + 7, Harness.get(game, "remainTime"));
		Harness.call(game, "getTimeBonusByScore", 1000);
		assertEquals(start + 107, Harness.get(game, "remainTime"));
	}

	@Test
	public void aBombExplodesNeighbouringBombsInTurnAndStopsAtTheEdge() {
		final Harness h = new Harness();
		final GameScene game = h.play(2);
		final Object[][] sprites = (Object[][]) Harness.get(game, "mSpritePictures");
		// Two bombs touch diagonally, so tapping (0,0) also sets off (1,1); status must then read
		// 1 at (2,2) and (0,1), next to a bomb, and 0 at (3,3), two cells from both.
		Harness.set(sprites[0][0], "mType", 6);
		Harness.set(sprites[1][1], "mType", 6);
		h.tapCell(0, 0);
		assertNull(sprites[0][0]);
		assertNull(sprites[1][1]);
		final int[][] status = (int[][]) Harness.get(game, "mStatus");
		assertEquals(1, status[2][2]);
		assertEquals(1, status[0][1]);
		assertEquals(0, status[3][3]);
	}

	@Test
	public void textDialogButtonsRouteByTheOpenDialog() {
		final Harness h = new Harness();
		final GameScene game = h.play(0);
		Harness.set(game, "remainTime", 50);
		// OK after GAME_OVER_OK replays with the clock at 180; Cancel on the start dialog keeps
		// the game, and Cancel after a failure returns to the level list.
		Harness.set(game, "mChildStatus", GameScene.ChildSceneStatus.GAME_OVER_OK);
		game.onTextDialogOKBtn();
		Harness.idle(100);
		assertEquals(180, Harness.get(game, "remainTime"));
		Harness.set(game, "mChildStatus", GameScene.ChildSceneStatus.GAME_START_DIALOG);
		game.onTextDialogCancelBtn();
		assertSame(game, h.scene());
		Harness.set(game, "mChildStatus", GameScene.ChildSceneStatus.GAME_OVER_FAIL);
		game.onTextDialogCancelBtn();
		assertTrue(h.scene() instanceof LevelOptionScene);
	}
}
