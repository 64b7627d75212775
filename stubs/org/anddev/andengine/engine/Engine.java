/** Stand-in for AndEngine (GLES1): runs frames on the main looper and routes touches, sensor and vibrator. Not the real engine. */
package org.anddev.andengine.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.sensor.orientation.IOrientationListener;
import org.anddev.andengine.sensor.orientation.OrientationData;

public class Engine {
	private static final long FRAME_MILLIS = 16;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Frames run here on the main thread's looper, and each update posts the next frame 16 ms
	 * after it ends, so updates and touches share one thread. AndEngine instead drives updates
	 * from its own update thread.
	 */
	private final Runnable mFrame = new Runnable() {
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastTickMillis) / 1000f;
			Engine.this.mLastTickMillis = now;
			Engine.this.onUpdate(secondsElapsed);
			if (Engine.this.mRunning) {
				Engine.this.mHandler.postDelayed(this, FRAME_MILLIS);
			}
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;
	private Vibrator mVibrator;
	private SensorEventListener mOrientationSensorListener;

	public Engine(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMillis = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mFrame, FRAME_MILLIS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mFrame);
	}

	public boolean isRunning() {
		return this.mRunning;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		float x = pEvent.getX();
		float y = pEvent.getY();
		if (pView.getWidth() > 0) {
			x = x * this.mCamera.getWidth() / pView.getWidth();
		}
		if (pView.getHeight() > 0) {
			y = y * this.mCamera.getHeight() / pView.getHeight();
		}
		final TouchEvent touchEvent = new TouchEvent(pEvent.getActionMasked(), x, y);
		if (this.mScene == null) {
			return false;
		}
		return this.mScene.onSceneTouchEvent(touchEvent);
	}

	@SuppressWarnings("deprecation")
	public boolean enableVibrator(final Context pContext) {
		this.mVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
		return this.mVibrator != null;
	}

	/**
	 * If enableVibrator has not been called, this does nothing here, whereas AndEngine throws an
	 * IllegalStateException.
	 */
	@SuppressWarnings("deprecation")
	public void vibrate(final long pMilliseconds) {
		if (this.mVibrator != null) {
			this.mVibrator.vibrate(pMilliseconds);
		}
	}

	@SuppressWarnings("deprecation")
	public boolean enableOrientationSensor(final Context pContext, final IOrientationListener pOrientationListener) {
		final SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null) {
			return false;
		}
		final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor == null) {
			return false;
		}
		this.disableOrientationSensor(pContext);
		this.mOrientationSensorListener = new SensorEventListener() {
			public void onSensorChanged(final SensorEvent pEvent) {
				pOrientationListener.onOrientationChanged(new OrientationData(pEvent.values));
			}

			public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
			}
		};
		return sensorManager.registerListener(this.mOrientationSensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public boolean disableOrientationSensor(final Context pContext) {
		final SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null || this.mOrientationSensorListener == null) {
			return false;
		}
		sensorManager.unregisterListener(this.mOrientationSensorListener);
		this.mOrientationSensorListener = null;
		return true;
	}
}
