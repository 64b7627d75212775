package com.nordelio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.LevelOptionScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test for each job, through the activity as the program joins it. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	@Test
	public void startShowsLevelListAndEntersGame() {
		final Harness h = new Harness();
		assertTrue(h.scene() instanceof LevelOptionScene);
		assertTrue(h.activity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying());
		final GameScene game = h.play(0);
		Harness.idle(1000);
		for (int[] row : Harness.board(game)) {
			for (int type : row) {
				assertTrue(type >= 0 && type < 6);
			}
		}
	}
}
