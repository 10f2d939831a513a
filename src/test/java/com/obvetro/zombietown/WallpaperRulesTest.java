package com.obvetro.zombietown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the wallpaper rests on: scoring, the trial's end, the night hours, weather codes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperRulesTest
{
	private final WallpaperDriver d = new WallpaperDriver();

	@After
	public void restoreZone()
	{
		d.restoreZone();
	}

	@Test
	public void killsScoreByTypeOnlyWhileGameIsOn()
	{
		// 2000 kills start every layer; the first frame begins the trial, so the game is on
		d.prefs.edit().putInt("kill", 2000).commit();
		Wallpaper w = d.start();
		// a pumpkin by hand, since its layer runs only in October
		d.run(100);
		d.pumpkin();
		// a pumpkin has 2 hp: the first hit turns it round, the second kills and counts 1
		Sprite pumpkin = d.tappable(w.zombieLayer0, null, 35);
		boolean flipped = pumpkin.isFlippedHorizontal();
		d.tap(pumpkin);
		assertSame(w.zombieLayer0, pumpkin.getParent());
		assertEquals(!flipped, pumpkin.isFlippedHorizontal());
		assertEquals(2000, d.prefs.getInt("kill", 0));
		d.tap(d.tappable(w.zombieLayer0, pumpkin, 3));
		assertNull(pumpkin.getParent());
		assertEquals(2001, d.prefs.getInt("kill", 0));
		// a bike takes 3 hits and counts 3
		Sprite bike = d.tappable(w.zombieLayer3, null, 60);
		for (int hit = 0; hit < 3; hit++)
		{
			d.tap(d.tappable(w.zombieLayer3, bike, 3));
		}
		assertNull(bike.getParent());
		assertEquals(2004, d.prefs.getInt("kill", 0));
		// with the game off a kill is not counted
		d.prefs.edit().putBoolean("gameEnabled", false).commit();
		Sprite walker = d.tappable(w.zombieLayer, null, 30);
		d.tap(walker);
		assertNull(walker.getParent());
		assertEquals(2004, d.prefs.getInt("kill", 0));
		assertEquals("  Go Pro!!!", d.killText());
	}

	@Test
	public void trialEndsAfterThreeDaysUnlessLevel3()
	{
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// startDay 0 means not begun (on day 2, two days back is 0: the trial begins anew, on as
		// well); three days back from day 3 is taken as four
		int threeBack = today == 3 ? -1 : today - 3;
		d.prefs.edit().putInt("startDay", today - 2).putBoolean("gameEnabled", true).commit();
		d.start();
		d.run(100);
		assertTrue("two days", d.prefs.getBoolean("gameEnabled", false));
		d.prefs.edit().putInt("startDay", threeBack).putBoolean("level3", true).commit();
		d.run(100);
		assertTrue("three days, level3", d.prefs.getBoolean("gameEnabled", false));
		d.prefs.edit().putBoolean("level3", false).commit();
		d.run(100);
		assertFalse("three days", d.prefs.getBoolean("gameEnabled", true));
		// begun last year on a later day of the year: most of a year has passed
		d.prefs.edit().putInt("startDay", today + 1).putBoolean("gameEnabled", true).commit();
		d.run(100);
		assertFalse("across the year's end", d.prefs.getBoolean("gameEnabled", true));
	}

	@Test
	public void nightIsHours20To5WithNightEnabled()
	{
		// hour, nightEnabled, then whether the night set is loaded
		Object[][] cases = { { 19, true, false }, { 20, true, true }, { 20, false, false }, { 5, false, false }, { 5, true, true },
				{ 6, true, false }, { 6, false, false }, { 19, false, false } };
		d.hour(12);
		d.start();
		for (Object[] c : cases)
		{
			d.hour((Integer) c[0]);
			d.prefs.edit().putBoolean("nightEnabled", (Boolean) c[1]).commit();
			d.run(100);
			assertEquals(c[0] + "h, nightEnabled " + c[1], c[2], d.prefs.getBoolean("night", false));
		}
	}

	@Test
	public void weatherCodesPutRainOrSnowOnTheHud()
	{
		int[] codes = { 5, 4, 1, 6, 2, 7, 3, 4, 5 };
		String[] shown = { "snow", "rain", "", "rain", "", "rain", "", "rain", "snow" };
		d.prefs.edit().putBoolean("weatherEnabled", true).commit();
		Wallpaper w = d.start();
		for (int i = 0; i < codes.length; i++)
		{
			d.prefs.edit().putInt("weatherInfo", codes[i]).commit();
			d.run(100);
			String got = "";
			for (int j = 0; j < w.hud.getChildCount(); j++)
			{
				got += w.hud.getChildByIndex(j) == w.rainLayer ? "rain" : w.hud.getChildByIndex(j) == w.snowLayer ? "snow" : "?";
			}
			assertEquals("weatherInfo " + codes[i], shown[i], got);
			// the camera draws the HUD from the first weather on, snow as well as rain
			assertSame(w.hud, Wallpaper.mCamera.getHUD());
		}
		d.prefs.edit().putBoolean("weatherEnabled", false).commit();
		d.run(100);
		assertEquals(0, w.hud.getChildCount());
	}
}
