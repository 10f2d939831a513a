/*
 * Drives one walking zombie sprite with two health points. The constructor copies the tile region,
 * starts the animation and registers the sprite for touch on the shared scene. Each gotHit call
 * lowers health by one and reverses direction through reverse, which replaces the current walk
 * with a new horizontal move of random length. Health checks in gotHit and stillAlive hold the
 * object's lock.
 */
package com.obvetro.sprites;

import com.obvetro.zombietown.Wallpaper;

import java.util.Random;

import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Zombie2 */
public class Zombie2
{
	// ===========================================================
	// Constants
	// ===========================================================
	
	/** Maximum health power */
	protected final int MAX_HEALTH = 2;

	// ===========================================================
	// Fields
	// ===========================================================
	
	/** Current health power */
	public int hp;
	
	/** Zombie2 sprite */
	public AnimatedSprite sprite;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	/** Initialize sprite */
	public Zombie2(final TiledTextureRegion ttr, final VertexBufferObjectManager vbo)
	{
		// A deep copy of the tile region lets this sprite keep its own animation frame.
		sprite = new AnimatedSprite(0, 0, ttr.deepCopy(), vbo);
		
		init();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/** Init sprite */
	public void init()
	{
		// Health starts at 2, so the second hit returns false.
		hp = MAX_HEALTH;
		
		sprite.animate(200);
		
		// Registers the sprite as a touch target on the static scene held by Wallpaper.
		Wallpaper.mScene.registerTouchArea(sprite);
	}

	/** Clean up */
	public void clean()
	{
		sprite.clearEntityModifiers();
		sprite.clearUpdateHandlers();
	}

	/** Check if the sprite is still alive */
	public boolean gotHit()
	{
		synchronized(this)
		{
			hp--;
			
			// The zombie turns around even on the hit that drops health to zero.
			reverse();
			
			return hp > 0;
		}
	}
	
	/** Move in another direction */
	private void reverse()
	{
		if(!sprite.isFlippedHorizontal())
		{
			sprite.setFlippedHorizontal(true);
			// Clearing modifiers stops the previous walk so only the new move runs.
			sprite.clearEntityModifiers();

			Random rand = new Random();
			int min = 5;
			int max = 10;
			int range = max - min;

			// nextInt(5) returns 0 to 4, so duration ranges from 5 to 9 seconds.
			int duration = rand.nextInt(range) + min;
			
			// The walk ends at x = 1200.
			MoveXModifier mod = new MoveXModifier(duration, sprite.getX(), 1200);
			sprite.registerEntityModifier(mod.deepCopy());
			
		}else
		{
			sprite.setFlippedHorizontal(false);
			sprite.clearEntityModifiers();

			Random rand = new Random();
			int min = 5;
			int max = 10;
			int range = max - min;

			int duration = rand.nextInt(range) + min;
			
			// Walks until the sprite's right edge reaches x = 0, that is, to minus its width.
			MoveXModifier mod = new MoveXModifier(duration, sprite.getX(), -sprite.getWidth());
			sprite.registerEntityModifier(mod.deepCopy());
		}
	}
	
	/** Check if the sprite is still alive */
	public boolean stillAlive()
	{
		synchronized(this)
		{
			return hp > 0;
		}
	}
	
	/** Set position */
	public void setPosition(final int x, final int y) { sprite.setPosition(x, y); }
}
