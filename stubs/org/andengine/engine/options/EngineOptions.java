// Stand-in for AndEngine (no rendering): what the engine is made from.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

/** Full screen and orientation are taken but unused: there is no display to set up. */
public class EngineOptions
{
	private final IResolutionPolicy mResolutionPolicy;
	private final Camera mCamera;
	private final AudioOptions mAudioOptions = new AudioOptions();

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, IResolutionPolicy pResolutionPolicy, Camera pCamera)
	{
		mResolutionPolicy = pResolutionPolicy;
		mCamera = pCamera;
	}

	public IResolutionPolicy getResolutionPolicy() { return mResolutionPolicy; }

	public Camera getCamera() { return mCamera; }

	public AudioOptions getAudioOptions() { return mAudioOptions; }
}
