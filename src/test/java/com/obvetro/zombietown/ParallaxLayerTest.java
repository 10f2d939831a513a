package com.obvetro.zombietown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import java.time.Duration;

import org.andengine.entity.IEntity;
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
	public void cityScrollsLeftPansAndFillsTheView()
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

		// Each layer's tiles fill the whole view as frames pass and the camera pans both ways.
		float[] offsets = { 0, 1, 0.5f };
		for (int second = 0; second < 300; second++)
		{
			if (second % 20 == 0)
			{
				wallpaper.engine.onOffsetsChanged(offsets[second / 20 % 3], 0, 0.25f, 0, 0, 0);
			}
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			for (int i = 0; i < FACTORS.length; i++)
			{
				Sprite sprite = (Sprite) layer.getChildByIndex(i);
				float y = sprite.convertLocalToSceneCoordinates(0, sprite.getHeight() / 2)[1];
				for (float x = Wallpaper.mCamera.getXMin(); x <= Wallpaper.mCamera.getXMax(); x += 8)
				{
					assertTrue(second + " s, layer " + i + ", x " + x, covered(sprite, x, y));
				}
			}
		}
	}

	/** Whether the sprite or one of its copies (children of the same region) shows at the point. */
	private static boolean covered(Sprite sprite, float x, float y)
	{
		for (int i = 0; i < sprite.getChildCount(); i++)
		{
			IEntity c = sprite.getChildByIndex(i);
			if (c instanceof Sprite && ((Sprite) c).getTextureRegion() == sprite.getTextureRegion() && ((Sprite) c).contains(x, y))
			{
				return true;
			}
		}
		return sprite.contains(x, y);
	}
}
