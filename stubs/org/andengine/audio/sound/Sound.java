// Stand-in for AndEngine (no rendering): a sound loaded into a SoundPool.
package org.andengine.audio.sound;

import android.media.SoundPool;

public class Sound
{
	private final SoundPool mSoundPool;
	private final int mSoundID;

	public Sound(SoundPool pSoundPool, int pSoundID)
	{
		mSoundPool = pSoundPool;
		mSoundID = pSoundID;
	}

	public int getSoundID() { return mSoundID; }

	/** Plays once at full volume. */
	public void play() { mSoundPool.play(mSoundID, 1, 1, 1, 0, 1); }
}
