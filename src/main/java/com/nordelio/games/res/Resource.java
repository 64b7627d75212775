/*
 * Loads and holds the game's assets for an AndEngine scene. Nested enums pair an integer key with
 * an asset path. The load methods build textures, fonts, music, sounds, a bitmap and TMX maps, and
 * store each one in the HashMap for its asset type under that enum's mKey; the getters return them
 * by the same key. Textures and fonts are also passed to the engine's texture and font managers.
 * Ready flags stop a group from loading twice, and startLoad loads the common, main-menu and game
 * groups on a new thread.
 */
package com.nordelio.games.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseFontFactory;
import com.nordelio.games.common.base.BaseStrokeFont;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * One instance holds everything it loads; the Engine and activity given to the constructor supply
 * the managers and asset access that every loader uses.
 */
public class Resource {
	// ===========================================================
	// Enum
	// ===========================================================

	public static enum TEXTURE {
		// BACKGROUND
		MAINMENU_BACKGROUND(1, "textures/background/mainmenu_bg.png"), GAME_BACKGROUND(2,
				"textures/background/game_bg.png"),

		// Mainmenu texture
		MAINMENU_PLAY_BLANK(40, "textures/mainmenu/menu_blank.png"),

		/**
		 * Shares a 512x256 texture with MAINMENU_PLAY_BLANK; loadMenuTextures places the sun at x
		 * 256 and the blank at x 0.
		 */
		MAINMENU_SUN(41, "textures/background/sun.png"),

		// Game texture
		GAME_CLOUD(100, "textures/background/cloud%d.png"),

		/**
		 * GAME_FRAME, GAME_BOMB and GAME_EXPLOSION sit side by side at x 0, 64 and 128 of one
		 * 256x128 texture built in loadGameTextures.
		 */
		GAME_FRAME(203, "textures/gameentity/frame.png"),

		/**
		 * GAME_REMAIN and GAME_SCORE share a 256x256 texture, with score at y 0 and remain at y
		 * 60.
		 */
		GAME_REMAIN(205, "textures/gameentity/remain.png"),

		GAME_SCORE(206, "textures/gameentity/score.png"),
		
		/**
		 * The time bar gets its own 64x512 texture with bilinear filtering and premultiplied
		 * alpha.
		 */
		GAME_TIMEBAR(207,"textures/gameentity/timebar.png"),
		
		/**
		 * This key is used in msTiledTextureRegions, not msTextureRegions, because the bomb is
		 * loaded as a one-by-one tiled region; read it with getTiledTextureRegionByKey.
		 */
		GAME_BOMB(208,"textures/gameentity/bomb.png"),
		
		GAME_EXPLOSION(209,"textures/gameentity/explosion.png"),
		// dialog
		GAME_NEW_RECORD(302, "textures/background/new_record.png");

		// ===========================================================
		// Fields
		// ===========================================================

		public final int mKey;
		/**
		 * mKey is the map key that each loader stores under and each getter takes; mValue is the
		 * asset path, which for GAME_CLOUD is a pattern whose %d becomes 1 or 2.
		 */
		public final String mValue;

		// ===========================================================
		// Constructors
		// ===========================================================

		private TEXTURE(int mKey, String mValue) {
			this.mKey = mKey;
			this.mValue = mValue;
		}

	}

	/**
	 * Assets loaded as tiled regions, which are split into frames by a column and a row count.
	 */
	public static enum TILEDTURE {
		/**
		 * Cut into 2 columns and 1 row, so the region has two frames; the menu and game loaders
		 * each create it only when no usable entry exists.
		 */
		MAIN_MENU_CRAB(100, "textures/mainmenu/menu_crab.png"),

		/**
		 * A pattern: loadGameTextures fills %d with 1 to 6, so the paths run from
		 * textures/gameentity/food1.png to food6.png.
		 */
		GAME_SEASTAR(200, "textures/gameentity/food%d.png");

		// ===========================================================
		// Fields
		// ===========================================================

		public final int mKey;
		public final String mValue;

		// ===========================================================
		// Constructors
		// ===========================================================

		private TILEDTURE(int mKey, String mValue) {
			this.mKey = mKey;
			this.mValue = mValue;
		}

	}

	/**
	 * Music assets; the single entry is created with looping on in loadMusic.
	 */
	public static enum MUSICTURE {
		BACKGROUD_MUSIC(0, "audio/music/backmusic.mp3");

		// ===========================================================
		// Fields
		// ===========================================================

		public final int mKey;
		public final String mValue;

		// ===========================================================
		// Constructors
		// ===========================================================

		private MUSICTURE(int mKey, String mValue) {
			this.mKey = mKey;
			this.mValue = mValue;
		}

	}

	/**
	 * Keys only need to be distinct within this enum, because they index msSound alone.
	 */
	public static enum SOUNDTURE {
		// Audio - sounds
		GAMEOVER_SOUND(1, "audio/sound/gameover.mp3"),
		SOUND_LIMITED_TIME(3, "audio/sound/time.mp3"),
		SOUND_CLEAR(4,"audio/sound/clear.mp3"),
		SOUND_PROHIBIT(5, "audio/sound/prohibit.mp3"),
		SOUND_BOMB(6, "audio/sound/bomb.mp3");

		// ===========================================================
		// Fields
		// ===========================================================

		public final int mKey;
		public final String mValue;
		// ===========================================================
		// Constructors
		// ===========================================================

		private SOUNDTURE(int mKey, String mValue) {
			this.mKey = mKey;
			this.mValue = mValue;
		}

	}

	/**
	 * Keys into msFont; there is no path because loadFont chooses each typeface, size and colour
	 * itself.
	 */
	public static enum FONT {
		// Font
		SUBLEVEL_SCORE(0),
		DIALOG_TITLE(1),
		DIALOG_CONTEXT(2),
		HUD_CONTEXT(3),
		MAINMENU_ABOUTTITLE(4), MAINMENU_ABOUTCONTENT(5), MAINMENU_PLAY(6),
		LEVELDESCRIB(7),XSCORE(8),
		/**
		 * loadFont stores one font object under both DEFOUT_FONT and DIALOG_CONTEXT.
		 */
		DEFOUT_FONT(9),
		// GAME TITLE
		GAME_TITLE_FONT(10)
		;
		
		// ===========================================================
		// Fields
		// ===========================================================

		public final int mKey;

		// ===========================================================
		// Constructors
		// ===========================================================

		private FONT(int pKey) {
			this.mKey = pKey;
		}
	}

	/**
	 * Keys into msStrokeFont. loadStrokeFont fills DIALOG_TITLE, DIALOG_TIP, DIALOG_CONTENT and
	 * GAME_POINT_FONT; MAINMENU_TITLE gets no entry, so a lookup for it returns null.
	 */
	public static enum STROKEFONT {
		MAINMENU_TITLE(0), DIALOG_TITLE(1), DIALOG_TIP(2), DIALOG_CONTENT(3),
		// GAME POINT
		GAME_POINT_FONT(4);

		// ===========================================================
		// Fields
		// ===========================================================

		public final int mKey;

		// ===========================================================
		// Constructors
		// ===========================================================

		private STROKEFONT(int pKey) {
			this.mKey = pKey;
		}
	}

	/**
	 * Named integer ids; nothing in this class reads them.
	 */
	public static final class string {
		public static final int language = 0x7f050061;

		public static final int exit_game_dialog_title = 0x7f05006b;
		public static final int exit_game_dialog_content = 0x7f050009;
		public static final int exit_game_dialog_yes = 0x7f050002;
		public static final int exit_game_dialog_no = 0x7f050003;
		public static final int str_dilaog_highscore = 0x7f05000f;
		public static final int str_dilaog_passlevel = 0x7f050010;
		public static final int str_dilaog_score = 0x7f050011;
		public static final int str_dilaog_fail = 0x7f050012;
		
	}

	/**
	 * Assets decoded to Android Bitmaps rather than GL textures; loadBitMap opens the path through
	 * the activity's AssetManager.
	 */
	public static enum BITMAP {
		FACEBOOK(0, "CommonResource/buttons/facebook.png");
		// ===========================================================
		// Fields
		// ===========================================================

		public final int mKey;
		public final String mValue;
		
		// ===========================================================
		// Constructors
		// ===========================================================

		private BITMAP(int pKey, String pValue) {
			this.mKey = pKey;
			this.mValue = pValue;
		}
	}
	
	public static enum TILEDMAP {
		/**
		 * Takes two numbers. loadTmxTiledMap passes level index + 1 and inside index + 1, so
		 * indexes 0 and 2 give config/tmx/tmxlevel1_3.tmx.
		 */
		TILEDMAP(0, "config/tmx/tmxlevel%d_%d.tmx");

		// ===========================================================
		// Fields
		// ===========================================================

		public final int mKey;
		public final String mValue;

		// ===========================================================
		// Constructors
		// ===========================================================

		private TILEDMAP (int pKey, String pValue) {
			this.mKey = pKey;
			this.mValue = pValue;
		}
	}
	// ===========================================================
	// Fields
	// ===========================================================
	public Resource _instance;
	/**
	 * Each map holds one asset type, keyed by an enum's mKey. The same number can appear in
	 * different maps without a clash: GAME_CLOUD and MAIN_MENU_CRAB are both 100, but they go into
	 * separate maps.
	 */
	private HashMap<Integer, TextureRegion> msTextureRegions = new HashMap<Integer, TextureRegion>();
	private HashMap<Integer, TextureRegion[]> msArrayTextureRegions = new HashMap<Integer, TextureRegion[]>();
	/**
	 * Holds the crab under key 100 and the bomb under TEXTURE.GAME_BOMB's key 208.
	 */
	private HashMap<Integer, TiledTextureRegion> msTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();
	/**
	 * An array lets one key hold a family of regions, such as the six seastars.
	 */
	private HashMap<Integer, TiledTextureRegion[]> msArrayTiledTextureRegions = new HashMap<Integer, TiledTextureRegion[]>();
	private HashMap<Integer, Music> msMusic = new HashMap<Integer, Music>();
	private HashMap<Integer, Sound> msSound = new HashMap<Integer, Sound>();
	private HashMap<Integer, BaseFont> msFont = new HashMap<Integer, BaseFont>();
	private HashMap<Integer, BaseStrokeFont> msStrokeFont = new HashMap<Integer, BaseStrokeFont>();
	private HashMap<Integer,Bitmap> msBitmap = new HashMap<Integer,Bitmap>();
	/**
	 * Nothing in this class puts an entry here.
	 */
	private HashMap<Integer,Drawable> msDrawable = new HashMap<Integer,Drawable>();
	/**
	 * Holds a single entry under key 0, which each loadTmxTiledMap call replaces.
	 */
	private HashMap<Integer,TMXTiledMap> msTmxTiledMap = new HashMap<Integer,TMXTiledMap>();
	/**
	 * A load method sets its flag to true after its group loads. Nothing in this class sets a flag
	 * back to false, so a group loads only once unless a caller resets its flag.
	 */
	public boolean loadLogoResourceReady = false;
	public boolean loadMainMenuResourceReady = false;
	public boolean loadGameResourceReady = false;
	public boolean loadLoadingResourceReady = false;
	public boolean loadLevelOptionResourceReady = false;
	public boolean loadSubLevelOptionResourceReady = false;
	public boolean loadCommonResourceReady = false;
	/**
	 * Gates the startLoadCommonResource, startLoadMainMenuResource and startLoadGameResource
	 * methods; it is false by default, so they do nothing until a caller sets it.
	 */
	public boolean enableReleaseResource = false;

	public Engine _engine;
	/**
	 * The asset source for every factory call; loadTmxTiledMap also reads the engine and the
	 * current game info from it.
	 */
	public F2FGameActivity _context;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public Resource(Engine pEngine, F2FGameActivity pContext) {
		this._engine = pEngine;
		this._context = pContext;
	}

	// ===========================================================
	// Load Data
	// ===========================================================
	public void loadMainMenuResource() {
		// Because the flag is checked first, a later call from startLoad or
		// startLoadMainMenuResource loads nothing once the menu textures are in.
		if (!loadMainMenuResourceReady) {
			loadMenuTextures();
			loadMainMenuResourceReady = true;
		}
	}

	public void loadGameResource() {
		if (!loadGameResourceReady) {
			loadGameTextures();
			loadGameResourceReady = true;
		}
	}

	/**
	 * The order is fonts, stroke fonts, music, sounds, then the bitmap. The audio and bitmap
	 * loaders catch their own exceptions, so a missing asset there still leaves the group marked
	 * ready.
	 */
	public void loadCommonResource() {
		if (!loadCommonResourceReady) {
			loadFont();
			loadStrokeFont();
			loadMusic();
			loadSound();
			loadBitMap();
			loadCommonResourceReady = true;
		}
	}

	/**
	 * Returns at once. The new thread loads the common, menu and game groups in that order, and
	 * each ready flag turns true as its group finishes.
	 */
	public void startLoad() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				loadCommonResource();
				loadMainMenuResource();
				loadGameResource();
			}
		}).start();

	}

	/**
	 * Does nothing unless enableReleaseResource is true; then it loads the common group on its own
	 * thread.
	 */
	public void startLoadCommonResource() {
		if (enableReleaseResource) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					loadCommonResource();
				}
			}).start();
		}
	}

	/**
	 * On its own thread it calls releaseGameResource and then loadMainMenuResource, which loads
	 * nothing if the menu flag is already true.
	 */
	public void startLoadMainMenuResource() {
		if (enableReleaseResource) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					releaseGameResource();
					loadMainMenuResource();
				}
			}).start();
		}
	}

	/**
	 * Calls both release methods before loading, all on one new thread; the load is skipped if the
	 * game flag is already true.
	 */
	public void startLoadGameResource() {
		if (enableReleaseResource) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					releaseMainMenuResource();
					releaseGameResource();
					loadGameResource();
				}
			}).start();
		}
	}

	// ===========================================================
	// Release Data
	// ===========================================================

	public void releaseLogoResource() {

	}

	public void releaseMainMenuResource() {

	}

	public void releaseGameResource() {

	}

	/**
	 * Only drops references; the textures, fonts and audio already held by the engine managers are
	 * not touched here. Afterwards every getter, loader and play helper uses a null map, so this
	 * must be the object's last use.
	 */
	public void releaseResource() {
		msTextureRegions = null;
		msArrayTextureRegions = null;
		msTiledTextureRegions = null;
		msArrayTiledTextureRegions = null;
		msMusic = null;
		msSound = null;
		msFont = null;
		msStrokeFont = null;
		msBitmap=null;
		msDrawable=null;
		msTmxTiledMap = null;
		_instance = null;

	}

	// ===========================================================
	// Getter
	// ===========================================================
	public BaseFont getBaseFontByKey(int pKey) {
		// Returns null for a key with no entry, for example any FONT key before loadFont has run.
		return msFont.get(pKey);
	}

	/**
	 * Null for STROKEFONT.MAINMENU_TITLE, which loadStrokeFont never stores.
	 */
	public BaseStrokeFont getStrokeFontByKey(int pKey) {
		return msStrokeFont.get(pKey);
	}

	/**
	 * Holds plain regions only; tiled ones such as the crab and the bomb come from
	 * getTiledTextureRegionByKey.
	 */
	public TextureRegion getTextureRegionByKey(int pKey) {
		return msTextureRegions.get(pKey);
	}

	public TiledTextureRegion getTiledTextureRegionByKey(int pKey) {
		return msTiledTextureRegions.get(pKey);
	}

	/**
	 * Keyed by TILEDTURE.GAME_SEASTAR.mKey, which holds six regions after loadGameTextures.
	 */
	public TiledTextureRegion[] getArrayTiledTextureRegionByKey(int pKey) {
		return msArrayTiledTextureRegions.get(pKey);
	}

	/**
	 * Keyed by TEXTURE.GAME_CLOUD.mKey, which holds the two cloud regions after loadMenuTextures.
	 */
	public TextureRegion[] getArrayTextureRegionByKey(int pKey) {
		return msArrayTextureRegions.get(pKey);
	}
	
	/**
	 * Null when loadBitMap could not open the asset.
	 */
	public Bitmap getBitmapByKey(int pKey){
		return msBitmap.get(pKey);
	}
	
	public Drawable getDrawableByKey(int pKey){
		return msDrawable.get(pKey);
	}
	
	/**
	 * Null for a sound whose creation threw, or whose creation was skipped because an earlier
	 * sound in loadSound threw.
	 */
	public Sound getSoundByKey(int pKey) {
		return msSound.get(pKey);
	}
	
	public Music getMusicByKey(int pKey){
		return msMusic.get(pKey);
	}
	/**
	 * Returns the map from the most recent successful loadTmxTiledMap call, or null if none has
	 * succeeded.
	 */
	public TMXTiledMap getTmxTiledMapByKey(int pKey){
		return msTmxTiledMap.get(pKey);
	}

	// ===========================================================
	// Menu Methods
	// ===========================================================
	public void loadMenuTextures() {
		// Background
		final Texture bkgTexture = new Texture(512, 1024, TextureOptions.DEFAULT);
		// The background fills its own 512x1024 texture from the origin.
		msTextureRegions.put(TEXTURE.MAINMENU_BACKGROUND.mKey,TextureRegionFactory.createFromAsset(bkgTexture, _context,
						TEXTURE.MAINMENU_BACKGROUND.mValue, 0, 0));

		// A shared texture: the blank play image at x 0 and the sun at x 256, both at y 0.
		final Texture gameTitleTexture = new Texture(512, 256,
				TextureOptions.DEFAULT);
		msTextureRegions.put(TEXTURE.MAINMENU_PLAY_BLANK.mKey,TextureRegionFactory.createFromAsset(gameTitleTexture, _context,
						TEXTURE.MAINMENU_PLAY_BLANK.mValue, 0, 0));

		// Sun
		msTextureRegions.put(TEXTURE.MAINMENU_SUN.mKey,TextureRegionFactory.createFromAsset(gameTitleTexture, _context,
						TEXTURE.MAINMENU_SUN.mValue, 256, 0));

		// Crab, loaded only if it is not present yet
		if (msTiledTextureRegions.get(TILEDTURE.MAIN_MENU_CRAB.mKey) == null
				|| msTiledTextureRegions.get(TILEDTURE.MAIN_MENU_CRAB.mKey)
						.getTexture() == null) {
			// The crab is rebuilt when its entry is missing, for example after an unload removed
			// it, or when the entry has no texture. A crab already made by loadGameTextures is
			// reused.
			final Texture mCrabTexture = new Texture(256, 128,
					TextureOptions.DEFAULT);
			msTiledTextureRegions.put(TILEDTURE.MAIN_MENU_CRAB.mKey,TextureRegionFactory.createTiledFromAsset(mCrabTexture,_context,
							TILEDTURE.MAIN_MENU_CRAB.mValue,0, 0, 2, 1));
			// Loaded here rather than in the final batch, so an existing crab is never loaded a
			// second time.
			this._engine.getTextureManager().loadTextures(mCrabTexture);
		}
		// Both clouds share one 256x64 texture.
		final Texture mCloudTexture = new Texture(256, 64, TextureOptions.DEFAULT);
		TextureRegion mCloudTextureArray[] = new TextureRegion[2];
		for (int i = 0; i < mCloudTextureArray.length; i++) {
			// With i = 0 this loads cloud1.png at x 0; with i = 1 it loads cloud2.png at x 128.
			mCloudTextureArray[i] = TextureRegionFactory
					.createFromAsset(mCloudTexture, _context,
							String.format(TEXTURE.GAME_CLOUD.mValue, i + 1),
							i * 128, 0);
		}
		msArrayTextureRegions.put(TEXTURE.GAME_CLOUD.mKey, mCloudTextureArray);
		// This batch hands every texture created above to the texture manager, except the crab's
		// texture, which was loaded separately.
		this._engine.getTextureManager().loadTextures(bkgTexture,
				 gameTitleTexture, mCloudTexture);
	}

	public void unloadMenuTextures() {
		BufferObjectManager.getActiveInstance().clear();
		// Requires loadMenuTextures to have run; otherwise get returns null and getTexture throws.
		this._engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.MAINMENU_BACKGROUND.mKey).getTexture());
		
		// The sun shares this texture, so this one call unloads it too.
		this._engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.MAINMENU_PLAY_BLANK.mKey).getTexture());

		this._engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.MAIN_MENU_CRAB.mKey).getTexture());
		// Removing the crab entry makes the next menu or game load rebuild it. The other entries
		// stay in their maps until the next loadMenuTextures replaces them.
		msTiledTextureRegions.remove(TILEDTURE.MAIN_MENU_CRAB.mKey);

		// The bound of 2 matches the size of the cloud array built in loadMenuTextures.
		for (int i = 0; i < 2; i++) {
			this._engine.getTextureManager().unloadTexture(msArrayTextureRegions.get(TEXTURE.GAME_CLOUD.mKey)[i].getTexture());
		}

	}

	// ===========================================================
	// Game Methods
	// ===========================================================
	public void unloadGameTextures() {
		// Requires loadGameTextures to have run and a crab entry to be present; otherwise a get
		// returns null and getTexture throws.
		BufferObjectManager.getActiveInstance().clear();
		this._engine.getTextureManager().unloadTexture(
				msTextureRegions.get(TEXTURE.GAME_BACKGROUND.mKey)
						.getTexture());

		// The frame texture also holds the bomb and the explosion, so this one call covers all
		// three.
		this._engine.getTextureManager().unloadTexture(
				msTextureRegions.get(TEXTURE.GAME_FRAME.mKey).getTexture());

		this._engine.getTextureManager().unloadTexture(
				msTextureRegions.get(TEXTURE.GAME_TIMEBAR.mKey).getTexture());

		// The remain image shares this texture with the score.
		this._engine.getTextureManager().unloadTexture(
				msTextureRegions.get(TEXTURE.GAME_SCORE.mKey).getTexture());

		this._engine
				.getTextureManager()
				.unloadTexture(
						msTiledTextureRegions.get(TILEDTURE.MAIN_MENU_CRAB.mKey)
								.getTexture());
		// As in unloadMenuTextures, removing the crab entry makes either loader create it again.
		msTiledTextureRegions.remove(TILEDTURE.MAIN_MENU_CRAB.mKey);

		// The count of six matches the seastar array length set in loadGameTextures.
		for (int i = 0; i < 6; i++) {
		
			this._engine.getTextureManager().unloadTexture(
					msArrayTiledTextureRegions.get(TILEDTURE.GAME_SEASTAR.mKey)[i]
							.getTexture());

		}

	}

	public void loadGameTextures() {
		// Background
		final Texture bkgTexture = new Texture(512, 1024, TextureOptions.DEFAULT);
		msTextureRegions.put(TEXTURE.GAME_BACKGROUND.mKey,TextureRegionFactory.createFromAsset(bkgTexture, _context,
						TEXTURE.GAME_BACKGROUND.mValue, 0, 0));

		// A 1024x64 texture holds the six seastar regions at x steps of 128, so the last region
		// starts at x 640.
		final Texture mSeastarTexture = new Texture(1024, 64,TextureOptions.DEFAULT);
		TiledTextureRegion mSeastarTextureArray[] = new TiledTextureRegion[6];
		for (int i = 0; i < mSeastarTextureArray.length; i++) {
			// Each region is cut into 2 columns and 1 row; for example, i = 2 loads food3.png at x
			// 256.
			mSeastarTextureArray[i] = TextureRegionFactory
					.createTiledFromAsset(mSeastarTexture, _context,
							String.format(TILEDTURE.GAME_SEASTAR.mValue, i + 1),
							i * 128, 0, 2, 1);
		}
		msArrayTiledTextureRegions.put(TILEDTURE.GAME_SEASTAR.mKey, mSeastarTextureArray);

		// Frame, bomb and explosion
		final Texture mTextureEntity = new Texture(256, 128,TextureOptions.DEFAULT);
		msTextureRegions.put(TEXTURE.GAME_FRAME.mKey,TextureRegionFactory.createFromAsset(mTextureEntity, _context,
						TEXTURE.GAME_FRAME.mValue, 0, 0));
		
		// Stored in the tiled map under TEXTURE.GAME_BOMB's key as a single-frame tiled region.
		msTiledTextureRegions.put(TEXTURE.GAME_BOMB.mKey,TextureRegionFactory.createTiledFromAsset(mTextureEntity, _context,
				TEXTURE.GAME_BOMB.mValue, 64, 0,1, 1));
		
		msTextureRegions.put(TEXTURE.GAME_EXPLOSION.mKey,TextureRegionFactory.createFromAsset(mTextureEntity, _context,
						TEXTURE.GAME_EXPLOSION.mValue, 128, 0));
		
		//GAME_TIMEBAR
		final Texture mXTimeBarTexture = new Texture(64, 512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		msTextureRegions.put(TEXTURE.GAME_TIMEBAR.mKey,TextureRegionFactory.createFromAsset(mXTimeBarTexture, _context,
						TEXTURE.GAME_TIMEBAR.mValue, 0, 0));
		
		//GAME_SCORE
		final Texture mTextureBlank = new Texture(256, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		msTextureRegions.put(TEXTURE.GAME_SCORE.mKey,TextureRegionFactory.createFromAsset(mTextureBlank, _context,
						TEXTURE.GAME_SCORE.mValue, 0, 0));
		
		// Placed 60 pixels below the score image on the shared 256x256 texture.
		msTextureRegions.put(TEXTURE.GAME_REMAIN.mKey,TextureRegionFactory.createFromAsset(mTextureBlank, _context,
						TEXTURE.GAME_REMAIN.mValue, 0, 60));

		// CRAB
		if (msTiledTextureRegions.get(TILEDTURE.MAIN_MENU_CRAB.mKey) == null
				|| msTiledTextureRegions.get(TILEDTURE.MAIN_MENU_CRAB.mKey)
						.getTexture() == null) {
			// Same rule as in loadMenuTextures: the crab is built only when missing or when its
			// entry has no texture, and a crab made by the menu loader is kept.
			final Texture mCrabTexture = new Texture(256, 128,
					TextureOptions.DEFAULT);
			msTiledTextureRegions.put(TILEDTURE.MAIN_MENU_CRAB.mKey,TextureRegionFactory.createTiledFromAsset(mCrabTexture,_context,
							TILEDTURE.MAIN_MENU_CRAB.mValue, 0, 0, 2, 1));
			this._engine.getTextureManager().loadTextures(mCrabTexture);
		}
		// One batch loads every game texture built above; a newly made crab was already loaded
		// inside the if.
		this._engine.getTextureManager().loadTextures(bkgTexture,mSeastarTexture,mTextureEntity,mXTimeBarTexture, mTextureBlank);
	}
	
	public void loadTmxTiledMap() {
		try {
			TMXLoader tmxLoader = new TMXLoader(_context,
					_context.getEngine().getTextureManager(),
					TextureOptions.DEFAULT);
			// The level and inside indexes start at zero, hence the + 1; indexes 1 and 0 give
			// config/tmx/tmxlevel2_1.tmx.
			TMXTiledMap mTMXTiledMap = tmxLoader
					.loadFromAsset(
							_context,
							String.format(TILEDMAP.TILEDMAP.mValue, _context
									.getMGameInfo().getMLevelIndex() + 1,
									_context.getMGameInfo().getMInsideIndex() + 1));
			
			// Every level is stored under key 0, which replaces the previous level's map.
			msTmxTiledMap.put(TILEDMAP.TILEDMAP.mKey,mTMXTiledMap);
		} catch (final TMXLoadException tmxle) {
			// On failure the message is only logged, and any earlier map stays under the key.
			Log.e("Resource", tmxle.getMessage());
		} 
	}

	// ===========================================================
	// Sound
	// ===========================================================
	public void loadMusic() {
		// Music
		try {
			// If creation throws, the catch logs it and nothing is stored, so playMusic and
			// pauseMusic find null and do nothing.
			msMusic.put(MUSICTURE.BACKGROUD_MUSIC.mKey,MusicFactory.createMusicFromAsset(_engine.getMusicManager(),_context,
							MUSICTURE.BACKGROUD_MUSIC.mValue));
			// With looping on, the track starts over at its end until it is paused or stopped.
			msMusic.get(MUSICTURE.BACKGROUD_MUSIC.mKey).setLooping(true);
		} catch (final Exception e) {
			Log.e("Resource", e.toString());
		}

	}

	public void loadSound() {
		// Sounds
		try {

			// All five sounds share one try block, so if one of them throws, the sounds after it
			// are not stored.
			msSound.put(SOUNDTURE.GAMEOVER_SOUND.mKey, SoundFactory.createSoundFromAsset(_engine.getSoundManager(),_context,
								SOUNDTURE.GAMEOVER_SOUND.mValue));
			
			msSound.put(SOUNDTURE.SOUND_CLEAR.mKey,SoundFactory.createSoundFromAsset(_engine.getSoundManager(),_context,
							SOUNDTURE.SOUND_CLEAR.mValue));
			
			msSound.put(SOUNDTURE.SOUND_LIMITED_TIME.mKey,SoundFactory.createSoundFromAsset(_engine.getSoundManager(),_context,
							SOUNDTURE.SOUND_LIMITED_TIME.mValue));
			
			msSound.put(SOUNDTURE.SOUND_PROHIBIT.mKey,SoundFactory.createSoundFromAsset(_engine.getSoundManager(),_context,
							SOUNDTURE.SOUND_PROHIBIT.mValue));
			
			msSound.put(SOUNDTURE.SOUND_BOMB.mKey,SoundFactory.createSoundFromAsset(_engine.getSoundManager(),_context,
							SOUNDTURE.SOUND_BOMB.mValue));
		} catch (final Exception e) {
			Log.e("Resource", e.toString());
		}

	}

	// ===========================================================
	// BITMAP
	// ===========================================================
	
	public void loadBitMap() {
		try {
			final InputStream in = _context.getAssets().open(BITMAP.FACEBOOK.mValue);
			// decodeStream returns null for data it cannot decode, and that null is stored as the
			// entry.
			msBitmap.put(BITMAP.FACEBOOK.mKey, BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			// If the open call fails, no entry is stored.
			Log.e("Resource", e.toString());
		}
	}	
	
	// ===========================================================
	// Font
	// ===========================================================
	public void loadFont() {
		// Must be set before the createFromAsset calls below, which look up their font files under
		// this folder.
		BaseFontFactory.setAssetBasePath("fonts/");

		final Texture mFontTexture = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The first four fonts use the built-in bold typeface, so they need no font file.
		final BaseFont mFontSublevelScore = new BaseFont(mFontTexture,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 20, true,
				Color.RED, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.SUBLEVEL_SCORE.mKey, mFontSublevelScore);
		final Texture mFontTextureDialogTitle = new Texture(512, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BaseFont mFontTextDialogTitle = new BaseFont(mFontTextureDialogTitle,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 30, true,Color.BLACK, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.DIALOG_TITLE.mKey, mFontTextDialogTitle);

		final Texture mFontTextureHud = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BaseFont mFontHud = new BaseFont(mFontTextureHud,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 25, true,
				Color.GREEN, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.HUD_CONTEXT.mKey, mFontHud);
		
		final Texture defaultFontTexture = new Texture(512, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BaseFont defaultFont = new BaseFont(defaultFontTexture,Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 28, true,Color.BLACK, CommonConst.RALE_SAMALL_VALUE);
		// One object serves both keys, so a change to one shows in the other.
		msFont.put(FONT.DEFOUT_FONT.mKey, defaultFont);
		msFont.put(FONT.DIALOG_CONTEXT.mKey,defaultFont);
		
		// The first batch covers the four built-in-typeface fonts: their textures go to the
		// texture manager, then the fonts to the font manager.
		this._engine.getTextureManager().loadTextures(mFontTexture,mFontTextureHud,mFontTextureDialogTitle,defaultFontTexture);
		this._engine.getFontManager().loadFonts(mFontSublevelScore, mFontHud,mFontTextDialogTitle,defaultFont);

		final Texture mFontTextureTitle = new Texture(512, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The remaining fonts are read from font files, each on its own 512x256 texture.
		final BaseFont mFontTitle = BaseFontFactory.createFromAsset(mFontTextureTitle,_context,FontConst.GAMETITLE_FONT_TYPE, 70, true,FontConst.GAMETITLE_FONT_COLOR, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.GAME_TITLE_FONT.mKey, mFontTitle);
		
		final Texture mFontTextureAboutTitle = new Texture(512, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BaseFont mFontAbout_Title = BaseFontFactory.createFromAsset(mFontTextureAboutTitle,_context,FontConst.START_FONT_ABOUT_TITLE, 30, true,Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.MAINMENU_ABOUTTITLE.mKey, mFontAbout_Title);

		final Texture mFontTextureAbout = new Texture(512, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BaseFont mFontAbout = BaseFontFactory.createFromAsset(mFontTextureAbout,_context,FontConst.START_FONT_ABOUT, 18, true,Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.MAINMENU_ABOUTCONTENT.mKey, mFontAbout);
		
		final Texture mFontTexturePlay = new Texture(512, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BaseFont mFontPlay = BaseFontFactory.createFromAsset(mFontTexturePlay,_context,FontConst.START_FONT_PLAY, 40, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.MAINMENU_PLAY.mKey, mFontPlay);
		
		final Texture mTextureLevelDescrib = new Texture(512, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BaseFont mFontLevelDescrib = BaseFontFactory.createFromAsset(mTextureLevelDescrib,_context,FontConst.LEVEL_DESCRIB_FONT, 65, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.LEVELDESCRIB.mKey, mFontLevelDescrib);
		
		final Texture mFontTextureScoreHint = new Texture(512, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BaseFont mFontScoreHint = BaseFontFactory.createFromAsset(mFontTextureScoreHint,_context,FontConst.FONT_X_SCORE_HINT, 35, true, Color.RED, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.XSCORE.mKey, mFontScoreHint);
		
		// The second batch does the same for the six file-based fonts.
		this._engine.getTextureManager().loadTextures(mFontTextureAbout,mFontTextureAboutTitle,mFontTexturePlay,mTextureLevelDescrib,mFontTextureScoreHint,mFontTextureTitle);
		this._engine.getFontManager().loadFonts(mFontAbout,mFontAbout_Title,mFontPlay,mFontLevelDescrib,mFontScoreHint,mFontTitle);
		
	}

	// ===========================================================
	// Font Stroke
	// ===========================================================
	public void loadStrokeFont() {
		// Set again here, so this method finds its files even when it runs without loadFont.
		BaseFontFactory.setAssetBasePath("fonts/");

		final Texture mFontTexture = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		final BaseStrokeFont mFont = BaseFontFactory.createStrokeFromAsset(mFontTexture,
				_context, FontConst.DIALOG_TITLE_FONT, 40, true,
				Color.YELLOW, 2,
				Color.BLACK, false, CommonConst.RALE_SAMALL_VALUE);

		msStrokeFont.put(STROKEFONT.DIALOG_TITLE.mKey, mFont);
		// Each stroke font gets its own texture, and both the texture and the font are loaded as
		// soon as they are created.
		this._engine.getTextureManager().loadTexture(mFontTexture);
		this._engine.getFontManager().loadFont(mFont);
		
		final Texture mFontTipTexture = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		final BaseStrokeFont mFontTip = BaseFontFactory.createStrokeFromAsset(mFontTipTexture,
				_context, FontConst.DIALOG_TIP_FONT, 35, true,
				Color.BLACK, 2,
				Color.WHITE, false, CommonConst.RALE_SAMALL_VALUE);

		msStrokeFont.put(STROKEFONT.DIALOG_TIP.mKey, mFontTip);
		this._engine.getTextureManager().loadTexture(mFontTipTexture);
		this._engine.getFontManager().loadFont(mFontTip);		
		
		final Texture mFontContentTexture = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		final BaseStrokeFont mFontContentTip = BaseFontFactory.createStrokeFromAsset(mFontContentTexture,
				_context, FontConst.DIALOG_CONTENT_FONT, 45, true,
				Color.WHITE, 2,
				Color.BLACK, false, CommonConst.RALE_SAMALL_VALUE);

		msStrokeFont.put(STROKEFONT.DIALOG_CONTENT.mKey, mFontContentTip);
		this._engine.getTextureManager().loadTexture(mFontContentTexture);
		this._engine.getFontManager().loadFont(mFontContentTip);		
		
		final Texture mGameOverPointTexture = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		final BaseStrokeFont mGameOverPointFont = BaseFontFactory.createStrokeFromAsset(mGameOverPointTexture,
				_context, FontConst.GAMEOVER_POINT_FONT, 55, true,
				Color.WHITE, 1,
				Color.BLACK, false, CommonConst.RALE_SAMALL_VALUE);

		msStrokeFont.put(STROKEFONT.GAME_POINT_FONT.mKey, mGameOverPointFont);
		this._engine.getFontManager().loadFont(mGameOverPointFont);	
		this._engine.getTextureManager().loadTexture(mGameOverPointTexture);
	}

	// ===========================================================
	// In-Game Sound
	// ===========================================================

	// Music
	public void playMusic(MUSICTURE pMusicType) {
		// First pauses every other track that is playing, so afterwards only the requested track
		// can be playing among those stored.
		final Iterator<Map.Entry<Integer, Music>> iter = msMusic.entrySet()
				.iterator();
		while (iter.hasNext()) {
			final Map.Entry<Integer, Music> entry = iter
					.next();
			// mKey is an int, so the Integer key is unboxed and compared by value.
			if (entry.getKey() != pMusicType.mKey
					&& entry.getValue() != null
					&& entry.getValue().isPlaying()) {
				entry.getValue().pause();
			}
		}
		// A track that is already playing is left alone; an absent track is skipped.
		if (msMusic.get(pMusicType.mKey) != null
				&& !msMusic.get(pMusicType.mKey).isPlaying()) {
			msMusic.get(pMusicType.mKey).resume();
		}
	}

	/**
	 * Has no effect when the track is absent or already paused.
	 */
	public void pauseMusic(MUSICTURE pMusicType) {
		if (msMusic.get(pMusicType.mKey) != null
				&& msMusic.get(pMusicType.mKey).isPlaying()) {

			msMusic.get(pMusicType.mKey).pause();
		}
	}

	/**
	 * Stops and then releases each stored track; the entries stay in the map.
	 */
	public void realseMusic() {
		final Iterator<Map.Entry<Integer, Music>> iter = msMusic.entrySet()
				.iterator();
		while (iter.hasNext()) {
			final Map.Entry<Integer, Music> entry = iter
					.next();
			entry.getValue().stop();
			entry.getValue().release();
		}
	}

	// AUDIO
	public void realseSound() {
		// Stops and then releases each stored sound; the entries stay in the map.
		final Iterator<Map.Entry<Integer, Sound>> iter = msSound.entrySet()
				.iterator();
		while (iter.hasNext()) {
			final Map.Entry<Integer, Sound> entry = iter
					.next();
			entry.getValue().stop();
			entry.getValue().release();
		}
	}

	/**
	 * Skips a sound that was never stored, for example one skipped by an earlier failure in
	 * loadSound.
	 */
	public void playSound(SOUNDTURE pSoundType) {
		if (msSound.get(pSoundType.mKey) != null) {
			msSound.get(pSoundType.mKey).play();
		}
	}

	public void pauseSound(SOUNDTURE pSoundType) {
		if (msSound.get(pSoundType.mKey) != null) {
			msSound.get(pSoundType.mKey).pause();
		}
	}
}
