package com.obvetro.zombietown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import java.time.Duration;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParallaxLayerTest
{
	// The layer's children in attach order: hills, houses, palms, ground, shops, and their factors.
	private static final float[] FACTORS = { 1, 2, 3, 5, 4 };

	private float[] shifts(ParallaxLayer layer, int seconds)
	{
		float[] shift = new float[FACTORS.length];
		for (int i = 0; i < shift.length; i++)
		{
			shift[i] = layer.getChildByIndex(i).getX();
		}
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		for (int i = 0; i < shift.length; i++)
		{
			shift[i] -= layer.getChildByIndex(i).getX();
		}
		return shift;
	}

	@Test
	public void cityScrollsLeftPansAndWraps()
	{
		WallpaperDriver wallpaper = new WallpaperDriver();
		Wallpaper w = wallpaper.start();
		wallpaper.run(1000);
		ParallaxLayer layer = w.parallaxLayer;

		// 10 s at 1 px/s times each factor: the ground goes 5 times as far as the hills.
		float[] still = shifts(layer, 10);
		assertEquals(10, still[0], 0.5);
		for (int i = 0; i < FACTORS.length; i++)
		{
			assertEquals(FACTORS[i] * still[0], still[i], 0.01);
		}

		// Scrolling the home screen right moves the camera right; 0.3 of its move adds to each.
		float xMin = Wallpaper.mCamera.getXMin();
		wallpaper.engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		float[] panned = shifts(layer, 10);
		float moved = Wallpaper.mCamera.getXMin() - xMin;
		assertTrue(moved > 50);
		for (int i = 0; i < FACTORS.length; i++)
		{
			assertEquals(FACTORS[i] * (still[0] + 0.3f * moved), panned[i], 0.1);
		}

		// The ground (700 px wide) leaves on the left and comes back within the 2024 px layer.
		Sprite ground = (Sprite) layer.getChildByIndex(3);
		boolean back = false;
		for (int second = 0; second < 120 && !back; second += 5)
		{
			float x = ground.getX();
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
			back = ground.getX() > x;
			assertTrue(ground.getX() + ground.getWidth() >= 0 && ground.getX() < 2024);
		}
		assertTrue(back);
	}
}
