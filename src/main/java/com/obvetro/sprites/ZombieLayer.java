/*
 * Spawns zombie sprites on a repeating five-second timer and keeps them in a list that other code
 * can check or walk. Each spawn takes a Zombie from the shared pool, places it just right of x
 * 1224 at a slightly random height, attaches it and slides it leftwards. purge hands every tracked
 * zombie back to the pool, and restart installs a fresh spawn timer. The static instance, texture
 * region and buffer manager are overwritten by each new layer, so the static helpers act on the
 * most recently built one.
 */
package com.obvetro.sprites;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ZombieLayer extends Entity
{

	/**
	 * Set by the constructor; the static helpers dereference it, so calling them before any layer
	 * is built throws a NullPointerException.
	 */
	public static ZombieLayer instance = null; // public Singleton variable
	public static boolean running = false;

	private static TiledTextureRegion mTextureRegion;
	private static VertexBufferObjectManager vertex;
	public int zombieCount;

	public static ZombieLayer getSharedInstance()
	{
		return instance;
	}
	
	public static boolean isEmpty()
	{
		return instance.zombies.size() == 0;
	}
	
	public static Iterator<Zombie> getIterator()
	{
		// Live iterator over the list: if addZombie or purge changes the list mid-walk, further
		// iteration throws ConcurrentModificationException.
		return instance.zombies.iterator();
	}
	
	public void purge()
	{
		this.detachChildren();
		for(Zombie z : zombies)
		{
			// The list is walked before it is cleared below, so every zombie reaches the pool
			// first.
			ZombiePool.sharedZombiePool(mTextureRegion, vertex).recyclePoolItem(z);
		}
		zombies.clear();
	}
	/** Collection of Zombie sprites */
	private LinkedList<Zombie> zombies;

	public ZombieLayer(TiledTextureRegion ttr, VertexBufferObjectManager vbo)
	{
		super();
		zombies = new LinkedList<Zombie>();
		instance = this;
		mTextureRegion = ttr;
		vertex = vbo;
	}
	public void restart()
	{
		// Empties the list without recycling, which is why purgeAndRestart calls purge before
		// this.
		zombies.clear();
		ZombieLayer.running = true;
		//Create the timer handler:
		
		clearEntityModifiers();
		// Drops any earlier spawn timer so repeated restarts do not stack timers.
		clearUpdateHandlers();
		this.createZombieTimeHandler();
	}
	/**
	 * Spawn a new zombie
	 */
	public void addZombie()
	{

		Random rand = new Random();

		// Start off screen
		int x = (int) (1224.0F + mTextureRegion.getWidth());
		
		int rangeY = 20;
		// nextInt(20) gives 0..19, so y falls in 730..749.
		int y = rand.nextInt(rangeY) + 730;
		
		Zombie zombie = ZombiePool.sharedZombiePool(mTextureRegion, vertex).obtainPoolItem();
		zombie.sprite.setPosition(x, y);
		zombie.sprite.setVisible(true);
		
		zombie.sprite.setZIndex(y);
		attachChild(zombie.sprite);

		
		int minDuration = 20;
		int maxDuration = 60;
		int rangeDuration = maxDuration - minDuration;
		// nextInt(40) gives 0..39, so a walk lasts 20 to 59 seconds.
		int actualDuration = rand.nextInt(rangeDuration) + minDuration;
		MoveXModifier mod = new MoveXModifier(actualDuration, zombie.sprite.getX(), -zombie.sprite.getWidth());
		
		zombie.sprite.registerEntityModifier(mod.deepCopy());
		
		
		zombies.add(zombie);
		//Sort children based on Z-Index
		instance.sortChildren();
		

		
		
	}

	public void createZombieTimeHandler()
	{
		final float mEffectSpawnDelay = 5f;

		TimerHandler spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true, new ITimerCallback()
		{
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				addZombie();
			}
		});
		registerUpdateHandler(spriteTimerHandler);
	}

	public static void purgeAndRestart()
	{
		instance.purge();
		instance.restart();
	}
	
	public static boolean isRunning()
	{
		return running;
	}
	
	@Override
	public void onDetached()
	{
		// Recycles the zombies and stops the spawn timer before the engine finishes detaching.
		purge();
		clearUpdateHandlers();
		super.onDetached();
	}
	
	

}
