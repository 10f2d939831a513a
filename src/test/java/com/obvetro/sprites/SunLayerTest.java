/*
 * Checks the sun sprite's turning and scaling under a faked local clock. Each case stores an hour,
 * shifts the default time zone so the clock reads that time, restarts the sun layer and updates it
 * once. The original zone is put back after each test.
 */
package com.obvetro.sprites;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SunLayerTest
{
	private static final long DAY = 24 * 3600000L;
	private final TimeZone zone = TimeZone.getDefault();
	private final Sprite sprite = new Sprite(0, 0, BitmapTextureAtlasTextureRegionFactory.createFromAsset(new BitmapTextureAtlas(new TextureManager(), 128, 128),
			RuntimeEnvironment.getApplication().getAssets(), "gfx/sun.png", 0, 0), new VertexBufferObjectManager());
	private final SunLayer layer = new SunLayer(RuntimeEnvironment.getApplication(), sprite);

	/** Stores the hour, as the wallpaper does, and makes the local clock read hour:minute. */
	private static void clock(int hour, int minute)
	{
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("hour", hour).commit();
		// Offset in ms that makes local time read hour:minute now; adding DAY before the second
		// modulo wraps a negative remainder into 0..DAY-1, e.g. 12:00 while UTC reads 09:00 gives
		// 3 h.
		long offset = (((hour * 60 + minute) * 60000L - System.currentTimeMillis()) % DAY + DAY) % DAY;
		// Offsets over half a day become negative so the zone stays within ±12 h; 20 h becomes -4
		// h.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "clock"));
	}

	@After
	public void restoreZone()
	{
		TimeZone.setDefault(zone);
	}

	@Test
	public void restartForNightStopsTheSunsTurn()
	{
		clock(12, 0);
		SunLayer.purgeAndRestart();
		// 10 s of update at one turn per 150 s gives 360 * 10 / 150 = 24 degrees.
		layer.onUpdate(10);
		// One turn in 150 s.
		assertEquals(24, sprite.getRotation(), 0.01);

		clock(22, 0);
		SunLayer.purgeAndRestart();
		layer.onUpdate(10);
		assertEquals(24, sprite.getRotation(), 0.01);
	}

	@Test
	public void eveningSunPast360DegreesGrowsAgain()
	{
		// 19:30 is 366.3 degrees, so the scale is (366.3 - 230) / 100.
		clock(19, 30);
		SunLayer.purgeAndRestart();
		layer.onUpdate(0.1f);
		assertEquals(1.363, sprite.getScaleX(), 0.01);
	}
}
