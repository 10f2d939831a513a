// Stand-in for AndEngine (no rendering): owns the SoundPool that sounds play through.
package org.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager
{
	private static final int MAX_STREAMS = 5;

	private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();

	public SoundPool getSoundPool() { return mSoundPool; }
}
