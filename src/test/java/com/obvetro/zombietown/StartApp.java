package com.obvetro.zombietown;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obvetro.sprites.Zombie;
import com.obvetro.sprites.ZombieLayer;

import java.time.Duration;
import java.util.Iterator;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.text.Text;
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
		shadowOf(getMainLooper()).idle();
		System.out.println("== Menu (ZombieTown)");
		print(menu.findViewById(android.R.id.content), "  ");
		System.out.println("  ad banner views in llAds: " + ((ViewGroup) menu.findViewById(R.id.llAds)).getChildCount());

		Wallpaper wallpaper = Robolectric.buildService(Wallpaper.class).create().get();
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		engine.onVisibilityChanged(true);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
		System.out.println("== Wallpaper after 30 s: scene layers (z-index, children)");
		for (int i = 0; i < Wallpaper.mScene.getChildCount(); i++)
		{
			IEntity layer = Wallpaper.mScene.getChildByIndex(i);
			Class<?> type = layer.getClass().isAnonymousClass() ? layer.getClass().getSuperclass() : layer.getClass();
			System.out.println("  " + type.getSimpleName() + " z=" + layer.getZIndex() + " children=" + layer.getChildCount());
		}
		Zombie target = null;
		for (int second = 0; target == null && second < 60; second++)
		{
			for (Iterator<Zombie> it = ZombieLayer.getIterator(); it.hasNext();)
			{
				Zombie zombie = it.next();
				float[] centre = zombie.sprite.convertLocalToSceneCoordinates(zombie.sprite.getWidth() / 2, zombie.sprite.getHeight() / 2);
				if (target == null && centre[0] > Wallpaper.mCamera.getXMin() + 10 && centre[0] < Wallpaper.mCamera.getXMax() - 10)
				{
					target = zombie;
				}
			}
			if (target == null)
			{
				shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
		}
		System.out.println("== Zombies on the street");
		for (Iterator<Zombie> it = ZombieLayer.getIterator(); it.hasNext();)
		{
			Zombie zombie = it.next();
			System.out.println("  zombie at x=" + (int) zombie.sprite.getX() + " y=" + (int) zombie.sprite.getY());
		}
		float[] centre = target.sprite.convertLocalToSceneCoordinates(target.sprite.getWidth() / 2, target.sprite.getHeight() / 2);
		float x = centre[0] - Wallpaper.mCamera.getXMin();
		float y = centre[1] - Wallpaper.mCamera.getYMin();
		System.out.println("== Tap at screen (" + (int) x + ", " + (int) y + ")");
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		IEntity street = target.sprite.getParent();
		System.out.println("  zombies before the tap: " + count());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("  zombies after the tap: " + count());
		int bursts = 0;
		for (int i = 0; i < street.getChildCount(); i++)
		{
			bursts += street.getChildByIndex(i) instanceof SpriteParticleSystem ? 1 : 0;
		}
		System.out.println("  splatter and flying parts on the street: " + bursts + " particle systems");
		System.out.println("  kills stored: " + wallpaper.prefs.getInt("kill", 0));
		System.out.println("  zeppelin text: \"" + ((Text) wallpaper.ZepSprite.getChildByIndex(0)).getText() + "\"");
	}

	private static int count()
	{
		int zombies = 0;
		for (Iterator<Zombie> it = ZombieLayer.getIterator(); it.hasNext(); it.next())
		{
			zombies++;
		}
		return zombies;
	}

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
