/*
 * Drives the live wallpaper through WallpaperDriver under Robolectric and checks what it builds
 * and how it reacts to time, taps, offsets, preference changes, rotation and destruction. Each
 * test gets a new driver, whose constructor resets the layer and pool statics. The test and the
 * wallpaper exchange state only through the default shared preferences, the scene graph and the
 * shadowed application. Time moves only when the driver runs the main looper, so every check
 * follows a run of a chosen length.
 */
package com.obvetro.zombietown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.obvetro.sprites.Zombie;
import com.obvetro.sprites.ZombieLayer;
import com.obvetro.sprites.ZombieLayer0;
import com.obvetro.sprites.ZombieLayer2;
import com.obvetro.sprites.ZombieLayer3;
import com.obvetro.sprites.ZombieLayer4;
import com.obvetro.utils.Weather;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The live wallpaper: start, zombies, taps, levels, trial, day/night, hourly work, screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A new driver per test, so running flags and pool instances left by an earlier test do not
	 * carry over.
	 */
	private final WallpaperDriver d = new WallpaperDriver();

	/**
	 * Runs even when a test fails, so a zone set through hour does not leak into later tests.
	 */
	@After
	public void restoreZone()
	{
		d.restoreZone();
	}

	/**
	 * Scans the base layer's iterator for a zombie holding this very sprite; the tests use it to
	 * tell a walking zombie from one that has left the street.
	 */
	private static boolean onStreet(Sprite sprite)
	{
		for (Iterator<Zombie> it = ZombieLayer.getIterator(); it.hasNext();)
		{
			if (it.next().sprite == sprite)
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void startBuildsSceneInZOrder()
	{
		Wallpaper w = d.start();
		IEntity[] layers = { w.SkySprite, w.sunLayer, w.OceanSprite, w.parallaxLayer, w.ZepSprite, w.zombieLayer4, w.zombieLayer2,
				w.zombieLayer0, w.zombieLayer, w.zombieLayer3, w.cloudLayer, w.BillSprite };
		// Parallel to layers: the layer at scene index i must have z index z[i]. Equal values,
		// such as 2 for the sun and the ocean, must still keep the listed order.
		int[] z = { 1, 2, 2, 3, 4, 5, 6, 6, 7, 8, 10, 18 };
		// The count check keeps an extra, unexpected scene child from passing unnoticed.
		assertEquals(layers.length, Wallpaper.mScene.getChildCount());
		for (int i = 0; i < layers.length; i++)
		{
			assertSame("layer " + i, layers[i], Wallpaper.mScene.getChildByIndex(i));
			assertEquals("layer " + i, z[i], layers[i].getZIndex());
		}
		// hills, houses, palms, ground, shops; the day lighthouse stands on the hills
		assertEquals(5, w.parallaxLayer.getChildCount());
		assertSame(w.parallaxLayer.getChildByIndex(0), w.LightSprite.getParent());
		assertEquals(0, w.LightSprite.getCurrentTileIndex());
		// the frames run the update handler, which writes the kill text on the zeppelin
		d.run(100);
		assertEquals("0 Killz", d.killText());
	}

	@Test
	@Config(qualifiers = "+land")
	public void landscapeStartZoomsCamera()
	{
		Wallpaper w = d.start();
		assertEquals(1.2f, w.zoomFactor, 0);
		assertTrue(Wallpaper.CAMERA_HEIGHT > Wallpaper.CAMERA_WIDTH);
		// The zoom field is set at start, but the camera's zoom is read only after frames have
		// run.
		d.run(200);
		assertEquals(1.2f, Wallpaper.mCamera.getZoomFactor(), 1e-4f);
	}

	@Test
	public void zombiesSpawnWalkAndGoBackToPool()
	{
		Wallpaper w = d.start();
		// No zombie by 4.9 s and one by 5.1 s places the first spawn between those times.
		d.run(4900);
		assertFalse(ZombieLayer.getIterator().hasNext());
		d.run(200);
		Sprite first = ZombieLayer.getIterator().next().sprite;
		float x = first.getX();
		d.run(1000);
		assertTrue(first.getX() < x);
		// a walk takes 20 to 59 s; past the left edge it goes back to the pool, from which a spawn
		// in the same frame takes it again
		float last = x;
		// Stops after 60 s, when the zombie leaves the street, or when its x grows, which means it
		// was taken again and restarted.
		for (int tenth = 0; tenth < 600 && onStreet(first) && first.getX() <= last; tenth++)
		{
			last = first.getX();
			d.run(100);
		}
		// A last x below 10 minus the width means the sprite's right edge has passed x 10.
		assertTrue("walked to " + last, last < 10 - first.getWidth());
		assertTrue(onStreet(first) ? first.getX() > 1200 : first.getParent() == null);
		// a walk to the right ends at x 1200, where the zombie goes back to its pool (or, taken
		// again by a spawn in the same frame, starts anew off screen)
		d.prefs.edit().putInt("kill", 2000).commit();
		d.pumpkin();
		for (IEntity layer : new IEntity[] { w.zombieLayer0, w.zombieLayer2, w.zombieLayer3, w.zombieLayer4 })
		{
			// Waits up to 60 s for the layer's first zombie.
			for (int tenth = 0; tenth < 600 && layer.getChildCount() == 0; tenth++)
			{
				d.run(100);
			}
			Sprite walker = (Sprite) layer.getChildByIndex(0);
			// Dropping its walk modifiers leaves only the position set next, so the check at x
			// 1200 does not depend on where the walk had got to.
			walker.clearEntityModifiers();
			walker.setX(1200);
			d.run(100);
			assertTrue(walker.getParent() == null || walker.getX() < 1200);
		}
	}

	@Test
	public void tappedZombieBurstsWithSoundVibrationAndKill()
	{
		// The flags must be committed before start for the sound and vibration checks to apply to
		// this tap.
		d.prefs.edit().putBoolean("soundEnabled", true).putBoolean("vibrateEnabled", true).commit();
		Wallpaper w = d.start();
		Sprite zombie = d.tappable(w.zombieLayer, null, 60);
		d.tap(zombie);
		assertFalse(onStreet(zombie));
		assertNull(zombie.getParent());
		// bursts counts only particle systems, so the zombies still walking on the layer do not
		// add to the 9.
		assertEquals(9, WallpaperDriver.bursts(w.zombieLayer));
		// The sound is expected to be played from a file under the app's cache directory.
		String sound = new File(app.getCacheDir(), "sfx/zombie1.ogg").getPath();
		assertTrue(shadowOf(w.getEngine().getSoundManager().getSoundPool()).wasPathPlayed(sound));
		assertEquals(30, shadowOf(w.vibrator).getMilliseconds());
		// the first frame began the trial, so the game counts
		assertEquals(1, d.prefs.getInt("kill", 0));
		assertEquals("1 Killz", d.killText());
		// Three seconds later every burst has been removed from the layer.
		d.run(3000);
		assertEquals(0, WallpaperDriver.bursts(w.zombieLayer));
	}

	@Test
	public void killCountsStartLayersAndPumpkinsRunInOctober()
	{
		int[] kills = { 199, 200, 1000, 2000 };
		// Digits are layers 2, 3 and 4. For example, 199 kills start none, 200 start layer 2, 1000
		// add layer 3, and 2000 add layer 4.
		String[] running = { "000", "100", "110", "111" };
		d.start();
		for (int i = 0; i < kills.length; i++)
		{
			d.prefs.edit().putInt("kill", kills[i]).commit();
			d.run(100);
			String got = (ZombieLayer2.isRunning() ? "1" : "0") + (ZombieLayer3.isRunning() ? "1" : "0") + (ZombieLayer4.isRunning() ? "1" : "0");
			assertEquals(kills[i] + " kills", running[i], got);
		}
		// Whether the pumpkin layer runs depends on the real month, so the expectation is computed
		// rather than fixed.
		boolean october = Calendar.getInstance().get(Calendar.MONTH) == Calendar.OCTOBER;
		assertEquals(october, ZombieLayer0.isRunning());
		// started as in October, the pumpkin layer runs on only then; stopped, nothing spawns
		ZombieLayer0.purgeAndRestart();
		// 38 s gives a running pumpkin layer time to spawn at least once.
		d.run(38000);
		assertEquals(october, ZombieLayer0.isRunning());
		assertEquals(october, ZombieLayer0.getSharedInstance().getChildCount() > 0);
	}

	@Test
	public void firstFrameBeginsTrialWithGameOn()
	{
		d.start();
		// Before the first frame the trial has not begun, so startDay is still unset.
		assertEquals(0, d.prefs.getInt("startDay", 0));
		d.run(100);
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), d.prefs.getInt("startDay", 0));
		assertTrue(d.prefs.getBoolean("gameEnabled", false));
	}

	@Test
	public void nightStartLoadsNightSet()
	{
		// Hour 22 lies inside the night hours, so night is chosen already at start.
		d.hour(22);
		d.prefs.edit().putBoolean("nightEnabled", true).commit();
		Wallpaper w = d.start();
		assertTrue(d.prefs.getBoolean("night", false));
		assertEquals(1, w.LightSprite.getCurrentTileIndex());
		assertSame(Wallpaper.mScene, w.SkySprite2.getParent());
		// At night the day sky is never created, so its field stays null.
		assertNull(w.SkySprite);
		// night clouds are half transparent; the first comes after 10 s
		d.run(10100);
		assertEquals(0.5f, ((Sprite) w.cloudLayer.getChildByIndex(0)).getAlpha(), 0);
	}

	@Test
	public void hourIntoNightSwapsDayForNight()
	{
		d.hour(12);
		// Code 4 means rain, so a rain layer exists before the swap.
		d.prefs.edit().putBoolean("nightEnabled", true).putBoolean("weatherEnabled", true).putInt("weatherInfo", 4).commit();
		Wallpaper w = d.start();
		d.run(100);
		Sprite day = w.SkySprite;
		assertSame(Wallpaper.mScene, day.getParent());
		d.hour(22);
		d.run(100);
		assertNull(day.getParent());
		assertSame(Wallpaper.mScene, w.SkySprite2.getParent());
		assertTrue(d.prefs.getBoolean("night", false));
		assertEquals(1, w.LightSprite.getCurrentTileIndex());
		// the swap's new rain layer is the one on the HUD, and leaves it when the rain stops
		assertEquals(1, w.hud.getChildCount());
		assertSame(w.rainLayer, w.hud.getChildByIndex(0));
		// Code 1 shows no weather, so the HUD empties.
		d.prefs.edit().putInt("weatherInfo", 1).commit();
		d.run(100);
		assertEquals(0, w.hud.getChildCount());
	}

	@Test
	public void newHourStoresHourRevokesProAndStartsWeather()
	{
		d.hour(10);
		d.prefs.edit().putBoolean("weatherEnabled", true).commit();
		d.start();
		d.run(100);
		// With weather on, the first frame of a new hour starts the Weather service.
		assertEquals(Weather.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// pro stored, but the full app is not installed
		d.prefs.edit().putBoolean("proEnabled", true).putBoolean("level1", true).putBoolean("level2", true).putBoolean("level3", true)
				.putBoolean("level4", true).commit();
		d.hour(11);
		d.run(100);
		// The stored hour shows the hour-change work ran.
		assertEquals(11, d.prefs.getInt("hour", 0));
		for (String key : new String[] { "proEnabled", "level1", "level2", "level3", "level4", "weatherEnabled" })
		{
			assertFalse(key, d.prefs.getBoolean(key, true));
		}
		// weatherEnabled was just cleared, so no further Weather start follows.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void tapsOnZeppelinAndBillboardOpenScreens()
	{
		Wallpaper w = d.start();
		// the zeppelin enters from the right: look that way
		d.engine.onOffsetsChanged(1f, 0, 0.25f, 0, -300, 0);
		d.tap(d.tappable(Wallpaper.mScene, w.ZepSprite, 30));
		// With the game on, a zeppelin tap opens the achievements screen; with the game off, it
		// opens the store page.
		assertEquals(AchievementUpdate.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		d.prefs.edit().putBoolean("gameEnabled", false).commit();
		d.tap(w.ZepSprite);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.obvetro.zombietownfull", store.getAction() + " " + store.getDataString());
		d.tap(w.BillSprite);
		assertEquals(Offers.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		d.prefs.edit().putBoolean("proEnabled", true).commit();
		d.tap(w.BillSprite);
		Intent menu = shadowOf(app).getNextStartedActivity();
		assertEquals(ZombieTown.class.getName(), menu.getComponent().getClassName());
		// The flag is required because the menu is started from a service context rather than from
		// an activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, menu.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void scrollingPansCameraAndSlidesBillboard()
	{
		Wallpaper w = d.start();
		d.run(100);
		float from = Wallpaper.mCamera.getCenterX();
		d.engine.onOffsetsChanged(1f, 0, 0.25f, 0, -300, 0);
		// The billboard moves at 0.6 of xPixels from 512: 512 - 300 × 0.6 = 332.
		assertEquals(512 - 300 * 0.6f, w.BillSprite.getX(), 1e-3f);
		d.run(1000);
		float between = Wallpaper.mCamera.getCenterX();
		// The camera pans gradually: after 1 s its centre has moved but its right edge has not
		// reached the bound.
		assertTrue(from + " < " + between, from < between && Wallpaper.mCamera.getXMax() < Wallpaper.CAMERA_HEIGHT);
		d.run(3000);
		// at offset 1 the view reaches the right bound
		assertEquals(Wallpaper.CAMERA_HEIGHT, Wallpaper.mCamera.getXMax(), 0.5f);
	}

	@Test
	public void rotationZoomsAndRestartsRain()
	{
		d.prefs.edit().putBoolean("weatherEnabled", true).putInt("weatherInfo", 4).commit();
		Wallpaper w = d.start();
		d.run(100);
		IEntity rain = w.rainLayer.getChildByIndex(0);
		// The configuration is copied so that changing its orientation leaves the resources' own
		// configuration untouched.
		Configuration land = new Configuration(w.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		w.onConfigurationChanged(land);
		assertEquals(1.2f, w.zoomFactor, 0);
		// The old rain particle system is detached and a new one takes its place as the only
		// child.
		assertNull(rain.getParent());
		assertEquals(1, w.rainLayer.getChildCount());
		assertNotSame(rain, w.rainLayer.getChildByIndex(0));
		d.run(200);
		assertEquals(1.2f, Wallpaper.mCamera.getZoomFactor(), 1e-4f);
	}

	@Test
	public void destroyEndsAchievementsService()
	{
		d.start();
		// A get that succeeds before destroy shows the manager exists; after destroy the same call
		// must throw IllegalStateException.
		ScoreloopManagerSingleton.get();
		d.service.destroy();
		assertThrows(IllegalStateException.class, ScoreloopManagerSingleton::get);
	}
}
