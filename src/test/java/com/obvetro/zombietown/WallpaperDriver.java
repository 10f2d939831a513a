package com.obvetro.zombietown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.obvetro.sprites.CloudsPool;
import com.obvetro.sprites.ZombieLayer;
import com.obvetro.sprites.ZombieLayer0;
import com.obvetro.sprites.ZombieLayer2;
import com.obvetro.sprites.ZombieLayer3;
import com.obvetro.sprites.ZombieLayer4;
import com.obvetro.sprites.ZombiePool;
import com.obvetro.sprites.ZombiePool0;
import com.obvetro.sprites.ZombiePool2;
import com.obvetro.sprites.ZombiePool3;
import com.obvetro.sprites.ZombiePool4;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Runs the live wallpaper as the picker shows it (portrait, zoom 1), sets the wall clock's hour
 * through the default time zone, and taps sprites where they show. A new one starts with the
 * statics a fresh process has.
 */
public class WallpaperDriver
{
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private final TimeZone zone = TimeZone.getDefault();
	ServiceController<Wallpaper> service;
	Wallpaper w;
	WallpaperService.Engine engine;
	private long shown;

	public WallpaperDriver()
	{
		ZombieLayer.running = ZombieLayer0.running = ZombieLayer2.running = ZombieLayer3.running = ZombieLayer4.running = false;
		ZombiePool.instance = null;
		ZombiePool0.instance = null;
		ZombiePool2.instance = null;
		ZombiePool3.instance = null;
		ZombiePool4.instance = null;
		CloudsPool.instance = null;
	}

	/** Makes the local hour the given one, by a fixed zone off the current UTC hour. */
	public void hour(int hour)
	{
		int offset = ((hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24 + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
	}

	void restoreZone()
	{
		TimeZone.setDefault(zone);
	}

	/** Builds the scene and shows the wallpaper; no frame has run yet. */
	public Wallpaper start()
	{
		service = Robolectric.buildService(Wallpaper.class).create();
		w = service.get();
		engine = w.onCreateEngine();
		engine.onVisibilityChanged(true);
		shown = SystemClock.uptimeMillis();
		return w;
	}

	/** Spawns a pumpkin from its layer's update, as its spawn timer does, in any month. */
	void pumpkin()
	{
		final ZombieLayer0 layer = ZombieLayer0.getSharedInstance();
		layer.registerUpdateHandler(new TimerHandler(0.01f, t -> layer.addZombie()));
	}

	/** Runs the frames due in the time. */
	public void run(long millis)
	{
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	String killText()
	{
		return ((Text) w.ZepSprite.getChildByIndex(0)).getText().toString();
	}

	static int bursts(IEntity layer)
	{
		int n = 0;
		for (int i = 0; i < layer.getChildCount(); i++)
		{
			n += layer.getChildByIndex(i) instanceof SpriteParticleSystem ? 1 : 0;
		}
		return n;
	}

	/**
	 * A scene point of the sprite in view (10 px in from the edges) that no other zombie covers,
	 * since the last registered area takes a tap; null when there is none.
	 */
	float[] point(Sprite s)
	{
		float[] a = s.convertLocalToSceneCoordinates(0, s.getHeight() / 2), b = s.convertLocalToSceneCoordinates(s.getWidth(), s.getHeight() / 2);
		float lo = Math.max(Math.min(a[0], b[0]), Wallpaper.mCamera.getXMin() + 10);
		float hi = Math.min(Math.max(a[0], b[0]), Wallpaper.mCamera.getXMax() - 10);
		for (float off = 0; off < (hi - lo) / 2 - 2; off += 4)
		{
			for (float x : new float[] { (lo + hi) / 2 - off, (lo + hi) / 2 + off })
			{
				if (clear(s, x, a[1]))
				{
					return new float[] { x, a[1] };
				}
			}
		}
		return null;
	}

	private boolean clear(Sprite s, float x, float y)
	{
		for (IEntity layer : new IEntity[] { w.zombieLayer, w.zombieLayer0, w.zombieLayer2, w.zombieLayer3, w.zombieLayer4 })
		{
			for (int i = 0; i < layer.getChildCount(); i++)
			{
				IEntity c = layer.getChildByIndex(i);
				if (c != s && c instanceof AnimatedSprite && ((Sprite) c).contains(x, y))
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Runs frames until a sprite of the parent can be tapped: the wanted one, or when null any
	 * zombie with its middle well inside the view, so that it stays there for more hits. All spawn
	 * timers fire in the first frame of a whole second since the wallpaper showed, and a spawn
	 * reuses the zombie last put back in its pool: so that a kill can be seen, the tap's frames
	 * keep out of those.
	 */
	Sprite tappable(IEntity parent, Sprite wanted, int seconds)
	{
		for (int tenth = 0; tenth <= seconds * 10; tenth++, run(100))
		{
			long phase = (SystemClock.uptimeMillis() - shown) % 1000;
			for (int i = 0; phase >= 100 && phase <= 800 && i < parent.getChildCount(); i++)
			{
				IEntity c = parent.getChildByIndex(i);
				if ((wanted == null ? c instanceof AnimatedSprite && inside((Sprite) c) : c == wanted) && point((Sprite) c) != null)
				{
					return (Sprite) c;
				}
			}
		}
		fail("nothing to tap in " + seconds + " s");
		return null;
	}

	private static boolean inside(Sprite s)
	{
		float x = s.convertLocalToSceneCoordinates(s.getWidth() / 2, 0)[0];
		return Math.abs(x - Wallpaper.mCamera.getCenterX()) < Wallpaper.mCamera.getWidth() / 2 - 100;
	}

	/** Touches the screen over the sprite, then runs the next frames. */
	void tap(Sprite s)
	{
		float[] p = point(s);
		assertNotNull(p);
		long t = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0] - Wallpaper.mCamera.getXMin(), p[1] - Wallpaper.mCamera.getYMin(), 0));
		run(100);
	}
}
