/*
 * Test driver that builds the real activity under Robolectric, with a shadow orientation sensor,
 * and reaches the game through its view and its private state. Taps are scaled from a 480 by 800
 * camera to the view's size, labels are found by text prefix, and private fields and methods are
 * reached by reflection. Time passes only when idle advances the main looper, which is why play,
 * tapCell and warningSound idle before returning.
 */
package com.nordelio.games;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Drives the game as a player does: the activity's lifecycle, taps on its view, the orientation
 * sensor and the passing of time on the main looper.
 */
public final class Harness {
	public final ActivityController<F2FGameActivity> controller;
	public final F2FGameActivity activity;
	private final Sensor mSensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

	public Harness() {
		// The sensor is added before the activity is built, so it is present when the game
		// registers its listener.
		shadowOf(sensorManager()).addSensor(mSensor);
		controller = Robolectric.buildActivity(F2FGameActivity.class).setup();
		activity = controller.get();
	}

	public static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	public static void idle(long pMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
	}

	public Scene scene() {
		return activity.getEngine().getScene();
	}

	public GameScene game() {
		return (GameScene) scene();
	}

	/** Taps camera point (x, y) through the activity's view. */
	public void tap(float pX, float pY) {
		final View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Converts camera units to view pixels for a 480 by 800 camera, e.g. x 240 on a 960-wide
		// view becomes 480; a view with no size gets the point unscaled.
		final float x = view.getWidth() > 0 ? pX * view.getWidth() / 480f : pX;
		final float y = view.getHeight() > 0 ? pY * view.getHeight() / 800f : pY;
		final long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make one tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the text that reads pLabel in pScene. */
	public void press(Scene pScene, String pLabel) {
		final Text text = find(pScene, pLabel);
		// Taps the centre of the text's bounds.
		tap(text.getX() + text.getWidth() / 2, text.getY() + text.getHeight() / 2);
	}

	public static Text find(Scene pScene, String pLabel) {
		for (int l = 0; l < pScene.getLayerCount(); l++) {
			for (int i = 0; i < pScene.getLayer(l).getEntityCount(); i++) {
				final Entity entity = pScene.getLayer(l).getEntity(i);
				// A prefix match lets a label hit text with more after it; the first match in
				// layer and entity order wins, and no match returns null.
				if (entity instanceof Text && ((Text) entity).getText().startsWith(pLabel)) {
					return (Text) entity;
				}
			}
		}
		return null;
	}

	/** Starts level pLevel from the level list and closes the help and start dialogs. */
	public GameScene play(int pLevel) {
		press(scene(), activity.getResources().getStringArray(com.nordelio.games.framework.R.array.level_names)[pLevel]);
		// Presses OK, or else Close, until no dialog is left, which clears both the help image and
		// the start dialog.
		while (game().getChildScene() != null) {
			final Scene dialog = game().getChildScene();
			press(dialog, find(dialog, "OK") != null ? "OK" : "Close");
		}
		idle(100);
		return game();
	}

	public void tilt(float pPitch, float pRoll) {
		// Values are azimuth, pitch, roll; azimuth stays 0.
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mSensor, new float[] { 0, pPitch, pRoll }).build());
	}

	// ===========================================================
	// The board: [row][column] types, 6 for a bomb, -1 for an empty cell
	// ===========================================================

	public static int[][] board(GameScene pGame) {
		final Object[][] sprites = (Object[][]) get(pGame, "mSpritePictures");
		// Assumes a 10 by 7 board; an empty (null) sprite reads as -1.
		final int[][] types = new int[10][7];
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 7; j++) {
				types[i][j] = sprites[i][j] == null ? -1 : (Integer) get(sprites[i][j], "mType");
			}
		}
		return types;
	}

	/** Sets every piece's type: no two neighbours alike, then pCells of type pType. */
	public static void layout(GameScene pGame, int pType, int[]... pCells) {
		final Object[][] sprites = (Object[][]) get(pGame, "mSpritePictures");
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 7; j++) {
				set(sprites[i][j], "mType", (i + 2 * j) % 6 == pType ? (pType + 3) % 6 : (i + 2 * j) % 6);
			}
		}
		for (int[] cell : pCells) {
			set(sprites[cell[0]][cell[1]], "mType", pType);
		}
	}

	public void tapCell(int pRow, int pColumn) {
		final float[][][] position = (float[][][]) get(game(), "mPosition");
		// The offset of 32 lands mid-cell for 64-unit tiles, measured from the cell's stored
		// corner.
		tap(position[pRow][pColumn][0] + 32, position[pRow][pColumn][1] + 32);
		idle(20);
	}

	/** Calls private method pName of pObject with int arguments. */
	public static Object call(Object pObject, String pName, int... pArgs) {
		for (java.lang.reflect.Method m : pObject.getClass().getDeclaredMethods()) {
			// Takes the first declared method with that name and argument count, searching only
			// the object's own class; each int is boxed to Integer for invoke.
			if (m.getName().equals(pName) && m.getParameterCount() == pArgs.length) {
				m.setAccessible(true);
				final Object[] args = new Object[pArgs.length];
				for (int i = 0; i < args.length; i++) {
					args[i] = pArgs[i];
				}
				try {
					return m.invoke(pObject, args);
				} catch (ReflectiveOperationException e) {
					// Reflection failures are turned into AssertionError, so tests need no throws
					// clause.
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no method " + pName);
	}

	/** Brings the clock of a timed game to its last ten seconds, where the warning sound loops. */
	public Sound warningSound() {
		set(game(), "remainTime", 12);
		// 12 s minus 3 s of looper time leaves about 9, inside the 10-second warning window.
		idle(3_000);
		return sound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
	}

	public Sound sound(Resource.SOUNDTURE pSound) {
		return activity.mResource.getSoundByKey(pSound.mKey);
	}

	public String string(int pId, Object... pArgs) {
		return activity.getString(pId, pArgs);
	}

	public static Object get(Object pObject, String pName) {
		try {
			return field(pObject, pName).get(pObject);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object pObject, String pName, Object pValue) {
		try {
			field(pObject, pName).set(pObject, pValue);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object pObject, String pName) {
		// Walks from the runtime class up through its superclasses, so inherited private fields
		// are found; the first class that declares the name wins.
		for (Class<?> c = pObject.getClass(); c != null; c = c.getSuperclass()) {
			try {
				final Field field = c.getDeclaredField(pName);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + pName);
	}
}
