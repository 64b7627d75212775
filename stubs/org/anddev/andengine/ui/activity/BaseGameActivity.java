/** Stand-in for AndEngine (GLES1): an activity that builds the engine, shows a plain touch view and runs frames while resumed. Not the real engine. */
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * The content view is a plain View that hands touches to the engine, not the engine's GL render
 * surface, so nothing is drawn.
 */
public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onLoadEngine();
		this.onLoadResources();
		this.mEngine.setScene(this.onLoadScene());
		final View view = new View(this);
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(final View pView, final MotionEvent pEvent) {
				return BaseGameActivity.this.mEngine.onTouch(pView, pEvent);
			}
		});
		this.setContentView(view);
		this.onLoadComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.stop();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();
}
