// Stand-in for AndEngine (no rendering): whether the engine needs sound.
package org.andengine.engine.options;

public class AudioOptions
{
	private boolean mNeedsSound;

	public void setNeedsSound(boolean pNeedsSound) { mNeedsSound = pNeedsSound; }

	public boolean needsSound() { return mNeedsSound; }
}
