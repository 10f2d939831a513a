/*
 * Prints a walk through the app and asserts nothing. It opens the ZombieTown menu and lists its
 * buttons and ad views. It then starts the wallpaper with WallpaperDriver, runs 30 s of frames,
 * and lists the scene layers and the walking zombies. Last, it taps one zombie and prints the
 * zombie counts, bursts, stored kills and zeppelin text that follow. The menu and the wallpaper
 * share only the application and its default preferences.
 */
package com.obvetro.zombietown;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obvetro.sprites.Zombie;
import com.obvetro.sprites.ZombieLayer;

import java.util.Iterator;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command (no test): opens the menu as the launcher does, then starts and shows
 * the live wallpaper as the picker does, lets it run, taps a zombie and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp
{
	@Test
	public void start()
	{
		ZombieTown menu = Robolectric.buildActivity(ZombieTown.class).setup().get();
		// Runs the tasks that setup posted to the main looper, so the printed views are complete.
		shadowOf(getMainLooper()).idle();
		System.out.println("== Menu (ZombieTown)");
		print(menu.findViewById(android.R.id.content), "  ");
		System.out.println("  ad banner views in llAds: " + ((ViewGroup) menu.findViewById(R.id.llAds)).getChildCount());

		WallpaperDriver wallpaper = new WallpaperDriver();
		Wallpaper w = wallpaper.start();
		wallpaper.run(30000);
		System.out.println("== Wallpaper after 30 s: scene layers (z-index, children)");
		for (int i = 0; i < Wallpaper.mScene.getChildCount(); i++)
		{
			IEntity layer = Wallpaper.mScene.getChildByIndex(i);
			// An anonymous layer's simple name is empty, so its superclass is printed instead.
			Class<?> type = layer.getClass().isAnonymousClass() ? layer.getClass().getSuperclass() : layer.getClass();
			System.out.println("  " + type.getSimpleName() + " z=" + layer.getZIndex() + " children=" + layer.getChildCount());
		}
		// Runs frames for up to 60 s until some zombie on the base layer is well inside the view;
		// the run fails if none is.
		Sprite target = wallpaper.tappable(w.zombieLayer, null, 60);
		System.out.println("== Zombies on the street");
		for (Iterator<Zombie> it = ZombieLayer.getIterator(); it.hasNext();)
		{
			Zombie zombie = it.next();
			System.out.println("  zombie at x=" + (int) zombie.sprite.getX() + " y=" + (int) zombie.sprite.getY());
		}
		System.out.println("== Tap on the zombie at x=" + (int) target.getX());
		System.out.println("  zombies before the tap: " + count());
		wallpaper.tap(target);
		System.out.println("  zombies after the tap: " + count());
		System.out.println("  splatter and flying parts on the street: " + WallpaperDriver.bursts(w.zombieLayer) + " particle systems");
		System.out.println("  kills stored: " + w.prefs.getInt("kill", 0));
		System.out.println("  zeppelin text: \"" + wallpaper.killText() + "\"");
	}

	private static int count()
	{
		int zombies = 0;
		// next is called in the update clause only to advance; the loop just counts what the
		// iterator yields.
		for (Iterator<Zombie> it = ZombieLayer.getIterator(); it.hasNext(); it.next())
		{
			zombies++;
		}
		return zombies;
	}

	/**
	 * Prints only buttons and recurses through view groups at the same indent; every other view
	 * prints nothing.
	 */
	private static void print(View view, String indent)
	{
		if (view instanceof Button)
		{
			System.out.println(indent + "button \"" + ((Button) view).getText() + "\"");
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
