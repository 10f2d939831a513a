/*
 * Checks that restarting the film layer places the grain sprite at once, then, on scene updates,
 * the two dust sprites and, by 0.5 s, one line sprite. Calls to addLine are counted through an
 * overriding subclass. The test ends by detaching the layer and checking that later updates add no
 * children.
 */
package com.obvetro.sprites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilmLayerTest
{
	private final BitmapTextureAtlas atlas = new BitmapTextureAtlas(new TextureManager(), 256, 256);
	private int next;

	private Sprite sprite(String asset)
	{
		// next grows by 40 before each load, so the four sprites in this test come from atlas x
		// 40, 80, 120 and 160.
		next += 40;
		return new Sprite(0, 0, BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, RuntimeEnvironment.getApplication().getAssets(),
				asset, next, 0), new VertexBufferObjectManager());
	}

	private static void assertPlaced(FilmLayer film, Sprite sprite, int xFrom, int xTo, int yFrom, int yTo)
	{
		assertSame(film, sprite.getParent());
		assertTrue(sprite.getX() + " in " + xFrom + ".." + xTo, sprite.getX() >= xFrom && sprite.getX() <= xTo);
		assertTrue(sprite.getY() + " in " + yFrom + ".." + yTo, sprite.getY() >= yFrom && sprite.getY() <= yTo);
	}

	@Test
	public void restartPlacesGrainThenDustAndLineOnTimers()
	{
		Sprite line = sprite("gfx/raindrop.png"), dust = sprite("gfx/snowflake.png"), dust2 = sprite("gfx/splatter.png");
		Sprite grain = sprite("gfx/part_eye.png");
		// A one-element array lets the anonymous subclass raise a count the test reads, since a
		// captured local must be effectively final.
		final int[] lines = { 0 };
		FilmLayer film = new FilmLayer(line, dust, dust2, grain)
		{
			@Override
			public void addLine()
			{
				lines[0]++;
				super.addLine();
			}
		};
		Scene scene = new Scene();
		scene.attachChild(film);
		// A second restart replaces the timers of the first.
		FilmLayer.purgeAndRestart();
		FilmLayer.purgeAndRestart();
		assertPlaced(film, grain, -10, -1, -10, -1);
		assertEquals(1, film.getChildCount());

		// At 0.3 s both dust sprites sit inside the 0..1199 by 0..1023 area, but the line is not
		// yet attached.
		scene.onUpdate(0.3f);
		assertPlaced(film, dust, 0, 1199, 0, 1023);
		assertPlaced(film, dust2, 0, 1199, 0, 1023);
		assertFalse(line.hasParent());

		scene.onUpdate(0.2f);
		assertEquals(1, lines[0]);
		assertPlaced(film, film.mSpriteC2, 0, 1199, 0, 1023);
		// The line has already drifted 0.2 s of its 20 px in 2 s.
		assertSame(film, line.getParent());
		// x is rounded before the range check: a start anywhere in 0..1023 plus the 2 px drift
		// gives 2..1025.
		assertTrue(line.getX() + " in 2..1025", Math.round(line.getX()) >= 2 && Math.round(line.getX()) <= 1025);
		assertEquals(0, line.getY(), 0);

		// Detached, the layer's timers are gone: nothing comes back.
		scene.detachChild(film);
		film.detachChildren();
		// A full second of updates on the detached, emptied layer must still leave it with no
		// children.
		film.onUpdate(1);
		assertEquals(0, film.getChildCount());
	}
}
