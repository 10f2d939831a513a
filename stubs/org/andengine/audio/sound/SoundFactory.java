// Stand-in for AndEngine (no rendering): loads sounds from the app's assets.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class SoundFactory
{
	private SoundFactory()
	{
	}

	/**
	 * Copies the asset into the cache folder and loads it from there by path.
	 *
	 * @throws IOException when the asset can't be read
	 */
	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException
	{
		final File file = new File(pContext.getCacheDir(), pAssetPath);
		file.getParentFile().mkdirs();
		try (InputStream in = pContext.getAssets().open(pAssetPath))
		{
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return new Sound(pSoundManager.getSoundPool(), pSoundManager.getSoundPool().load(file.getPath(), 1));
	}
}
