/*
 * Tests the asset registry held by the activity. They check that start-up fills each lookup map,
 * that loading started before startLoad stays idle until then, and that unloaders release textures
 * from the engine's TextureManager. They also check that tiled-map and audio calls cope with a map
 * that isn't there or a registry that never loaded.
 */
package com.nordelio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nordelio.games.res.Resource;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The asset registry, called as the program calls it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

	@Test
	public void startingTheAppFillsEachMapFromItsAssetsWithoutKeyCollisions() {
		final Resource r = new Harness().activity.mResource;
		for (Resource.FONT font : Resource.FONT.values()) {
			assertNotNull(font.name(), r.getBaseFontByKey(font.mKey));
		}
		for (Resource.STROKEFONT font : Resource.STROKEFONT.values()) {
			// Every stroke font must load except MAINMENU_TITLE, which must be absent.
			assertEquals(font.name(), font != Resource.STROKEFONT.MAINMENU_TITLE, r.getStrokeFontByKey(font.mKey) != null);
		}
		for (Resource.SOUNDTURE sound : Resource.SOUNDTURE.values()) {
			assertNotNull(sound.name(), r.getSoundByKey(sound.mKey));
		}
		assertNotNull(r.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey));
		assertNotNull(r.getBitmapByKey(Resource.BITMAP.FACEBOOK.mKey));

		// GAME_CLOUD and MAIN_MENU_CRAB share the key 100 in different maps
		assertEquals(2, r.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_CLOUD.mKey).length);
		assertNull(r.getTextureRegionByKey(Resource.TEXTURE.GAME_CLOUD.mKey));
		assertEquals(64, r.getTiledTextureRegionByKey(Resource.TILEDTURE.MAIN_MENU_CRAB.mKey).getTileWidth());
		// GAME_BOMB's key is filled in the tiled map, not the plain one.
		assertNotNull(r.getTiledTextureRegionByKey(Resource.TEXTURE.GAME_BOMB.mKey));
		assertNull(r.getTextureRegionByKey(Resource.TEXTURE.GAME_BOMB.mKey));

		final TiledTextureRegion food6 = r.getArrayTiledTextureRegionByKey(Resource.TILEDTURE.GAME_SEASTAR.mKey)[5];
		// The sixth piece image must start at x 640 of its texture, with 64 by 64 tiles.
		assertEquals(640, food6.getTexturePositionX());
		assertEquals(64, food6.getTileWidth());
		assertEquals(64, food6.getTileHeight());
	}

	@Test
	public void startLoadLoadsInTheBackgroundAndTheOtherStartersWaitForReleaseToBeEnabled() throws InterruptedException {
		final Harness h = new Harness();
		final Resource r = new Resource(h.activity.getEngine(), h.activity);
		// Starters called before startLoad must do nothing yet: after 300 ms no ready flag is set
		// and the game textures are absent.
		r.startLoadCommonResource();
		r.startLoadMainMenuResource();
		r.startLoadGameResource();
		Thread.sleep(300);
		assertFalse(r.loadCommonResourceReady || r.loadMainMenuResourceReady || r.loadGameResourceReady);
		assertNull(r.getTextureRegionByKey(Resource.TEXTURE.GAME_BACKGROUND.mKey));

		// After startLoad, the test polls up to 500 times 20 ms (10 s) for game readiness, then
		// expects all three groups loaded and their maps filled.
		r.startLoad();
		for (int i = 0; i < 500 && !r.loadGameResourceReady; i++) {
			Thread.sleep(20);
		}
		assertTrue(r.loadCommonResourceReady && r.loadMainMenuResourceReady && r.loadGameResourceReady);
		assertNotNull(r.getTextureRegionByKey(Resource.TEXTURE.GAME_BACKGROUND.mKey));
		assertNotNull(r.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_SUN.mKey));
		assertNotNull(r.getBaseFontByKey(Resource.FONT.XSCORE.mKey));
	}

	@Test
	public void unloadersHandTheirTexturesBackToTheTextureManager() {
		final Harness h = new Harness();
		final Resource r = h.activity.mResource;
		final TextureManager manager = h.activity.getEngine().getTextureManager();
		final Texture menu = r.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BACKGROUND.mKey).getTexture();
		final Texture game = r.getTextureRegionByKey(Resource.TEXTURE.GAME_BACKGROUND.mKey).getTexture();
		assertTrue(manager.isTextureLoaded(menu) && manager.isTextureLoaded(game));

		// Unloading the menu textures removes them from the manager and empties the menu maps.
		r.unloadMenuTextures();
		assertFalse(manager.isTextureLoaded(menu));
		assertNull(r.getTiledTextureRegionByKey(Resource.TILEDTURE.MAIN_MENU_CRAB.mKey));

		// Reloading makes new game textures; unloading releases those and leaves the first game
		// texture loaded.
		r.loadGameTextures();
		final Texture reloaded = r.getTextureRegionByKey(Resource.TEXTURE.GAME_BACKGROUND.mKey).getTexture();
		r.unloadGameTextures();
		assertFalse(manager.isTextureLoaded(reloaded));
		assertTrue(manager.isTextureLoaded(game));
	}

	@Test
	public void aMissingMapKeepsTheEarlierOneAndWhatDidNotLoadIsSkipped() {
		final Harness h = new Harness();
		final Resource r = h.activity.mResource;
		// Level 2 at inside index 1 must load a map of 7 columns by 10 rows.
		h.activity.getMGameInfo().setMLevelIndex(2);
		h.activity.getMGameInfo().setMInsideIndex(1);
		r.loadTmxTiledMap();
		final TMXTiledMap map = r.getTmxTiledMapByKey(Resource.TILEDMAP.TILEDMAP.mKey);
		assertEquals(7, map.getTileColumns());
		assertEquals(10, map.getTileRows());

		// Inside index 5 must leave the earlier map in place, while index 0 replaces it with a new
		// one.
		h.activity.getMGameInfo().setMInsideIndex(5);
		r.loadTmxTiledMap();
		assertSame(map, r.getTmxTiledMapByKey(Resource.TILEDMAP.TILEDMAP.mKey));
		h.activity.getMGameInfo().setMInsideIndex(0);
		r.loadTmxTiledMap();
		assertNotSame(map, r.getTmxTiledMapByKey(Resource.TILEDMAP.TILEDMAP.mKey));

		// A registry that never loaded must accept play and pause calls and return null for the
		// sound.
		final Resource empty = new Resource(h.activity.getEngine(), h.activity);
		empty.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		empty.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		empty.playSound(Resource.SOUNDTURE.SOUND_CLEAR);
		empty.pauseSound(Resource.SOUNDTURE.SOUND_CLEAR);
		assertNull(empty.getSoundByKey(Resource.SOUNDTURE.SOUND_CLEAR.mKey));
	}
}
