package com.obvetro.sprites;

import com.obvetro.zombietown.Wallpaper;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Zombie */
public class Zombie
{
	// ===========================================================
	// Constants
	// ===========================================================
	
	/** Maximum health power */
	protected final int MAX_HEALTH = 1;

	// ===========================================================
	// Fields
	// ===========================================================
	
	/** Current health power */
	public int hp;
	
	/** Zombie sprite */
	public AnimatedSprite sprite;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	/** Initialize sprite */
	public Zombie(final TiledTextureRegion ttr, final VertexBufferObjectManager vbo)
	{
		// A deep copy of the region lets each zombie animate its own frames.
		sprite = new AnimatedSprite(0, 0, ttr.deepCopy(), vbo);
		
		init();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/** Init sprite */
	public void init()
	{
		hp = MAX_HEALTH;
		
		// 180 ms per animation frame.
		sprite.animate(180);
		
		// Needs Wallpaper.mScene to exist. Each call to init registers the sprite as a touch area
		// again.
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
		// Locked so that the decrement and the alive check happen together. With MAX_HEALTH 1 the
		// first hit returns false, and later hits go below zero and still return false.
		synchronized(this)
		{
			hp--;
			
			return hp > 0;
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
