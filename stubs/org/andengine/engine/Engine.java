// Stand-in for AndEngine (no rendering): ticks the scene and camera, and routes touches.
package org.andengine.engine;

import android.view.MotionEvent;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class Engine
{
	private final EngineOptions mEngineOptions;
	private final SoundManager mSoundManager;
	private Scene mScene;

	public Engine(EngineOptions pEngineOptions)
	{
		mEngineOptions = pEngineOptions;
		mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
	}

	public Camera getCamera() { return mEngineOptions.getCamera(); }

	public void setScene(Scene pScene) { mScene = pScene; }

	public Scene getScene() { return mScene; }

	/** @throws IllegalStateException unless the engine options asked for sound */
	public SoundManager getSoundManager()
	{
		if (mSoundManager == null)
		{
			throw new IllegalStateException("Sound was not enabled in the EngineOptions");
		}
		return mSoundManager;
	}

	/** One frame: the scene, then the camera (which updates its HUD). */
	public void onUpdate(float pSecondsElapsed)
	{
		if (mScene != null)
		{
			mScene.onUpdate(pSecondsElapsed);
		}
		getCamera().onUpdate(pSecondsElapsed);
	}

	/**
	 * Maps the surface point into the camera's view and offers it to the HUD, then, at the matching
	 * scene point, to the scene.
	 */
	public boolean onTouch(MotionEvent pMotionEvent)
	{
		final Camera camera = getCamera();
		final RatioResolutionPolicy surface = (RatioResolutionPolicy) mEngineOptions.getResolutionPolicy();
		final float x = pMotionEvent.getX() * camera.getWidth() / surface.getWidth();
		final float y = pMotionEvent.getY() * camera.getHeight() / surface.getHeight();
		final int action = pMotionEvent.getActionMasked();
		if (camera.getHUD() != null && camera.getHUD().onSceneTouchEvent(new TouchEvent(action, x, y)))
		{
			return true;
		}
		return mScene != null && mScene.onSceneTouchEvent(new TouchEvent(action, camera.getXMin() + x, camera.getYMin() + y));
	}
}
