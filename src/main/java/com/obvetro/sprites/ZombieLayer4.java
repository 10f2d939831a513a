/*
 * Spawns Zombie4 sprites every 40 seconds, picking either side with even odds, and tracks them in
 * a list other code can check or walk. A spawn takes a pooled zombie, places it at a height near
 * h, attaches it and starts a horizontal move across to the far side. purge hands the tracked
 * zombies back to the pool and restart clears the list and installs a fresh timer, so
 * purgeAndRestart runs them in that order. The instance, texture region and buffer manager are
 * static and replaced by each new layer.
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

public class ZombieLayer4 extends Entity
{

	/**
	 * Set by the constructor; the static helpers dereference it, so a layer must be built before
	 * they are used.
	 */
	public static ZombieLayer4 instance = null; // public Singleton variable
	public static boolean running = false;

	private static TiledTextureRegion mTextureRegion;
	private static VertexBufferObjectManager vertex;
	int h = 680;
	
	public int zombieCount;

	public static ZombieLayer4 getSharedInstance()
	{
		return instance;
	}
	
	public static boolean isEmpty()
	{
		return instance.zombies.size() == 0;
	}
	
	public static Iterator<Zombie4> getIterator()
	{
		// Live iterator: a spawn or purge during the walk makes further iteration throw
		// ConcurrentModificationException.
		return instance.zombies.iterator();
	}
	
	public void purge()
	{
		this.detachChildren();
		for(Zombie4 z : zombies)
		{
			ZombiePool4.sharedZombiePool(mTextureRegion, vertex).recyclePoolItem(z);
		}
		zombies.clear();
	}
	/** Collection of Zombie sprites */
	private LinkedList<Zombie4> zombies;

	public ZombieLayer4(TiledTextureRegion ttr, VertexBufferObjectManager vbo)
	{
		super();
		zombies = new LinkedList<Zombie4>();
		instance = this;
		mTextureRegion = ttr;
		vertex = vbo;
	}
	public void restart()
	{
		// Clears without recycling, so purge must come first to return zombies to the pool.
		zombies.clear();
		ZombieLayer4.running = true;
		//Create the timer handler:
		
		clearEntityModifiers();
		// Removes the previous timer so restarts do not stack spawn timers.
		clearUpdateHandlers();
		this.createZombieTimeHandler();
	}
	/**
	 * Spawn a new zombie
	 */
	public void addZombie()
	{

		Random rand = new Random();

		
		
		// nextInt(2) yields 0 or 1, giving each side an even chance.
		if(rand.nextInt(2) == 1)
		{
			// Start off screen
			int x = (int) (1024 + mTextureRegion.getWidth());

			int rangeY = 15;
			// With h at 680, nextInt(15) puts y in 680..694.
			int y = rand.nextInt(rangeY) + h;

			Zombie4 zombie = ZombiePool4.sharedZombiePool(mTextureRegion, vertex).obtainPoolItem();

			zombie.sprite.setPosition(x, y);
			zombie.sprite.setZIndex(y);
			zombie.sprite.setVisible(true);
			attachChild(zombie.sprite);

			
			int minDuration = 5;
			int maxDuration = 10;
			int rangeDuration = maxDuration - minDuration;
			// nextInt(5) gives 0..4, so the walk lasts 5 to 9 seconds.
			int actualDuration = rand.nextInt(rangeDuration) + minDuration;
			MoveXModifier mod = new MoveXModifier(actualDuration, zombie.sprite.getX(), -zombie.sprite.getWidth());
			
			zombie.sprite.registerEntityModifier(mod.deepCopy());
			
			zombie.sprite.setFlippedHorizontal(false);
			zombies.add(zombie);
		}
		else
		{
			// Starts one region width left of zero and walks right to x 1200.
			int x = (int) -mTextureRegion.getWidth();

			int rangeY = 15;
			int y = rand.nextInt(rangeY) + h;
			Zombie4 zombie = ZombiePool4.sharedZombiePool(mTextureRegion, vertex).obtainPoolItem();

			zombie.sprite.setPosition(x, y);
			zombie.sprite.setVisible(true);
			attachChild(zombie.sprite);

			
			int minDuration = 5;
			int maxDuration = 10;
			int rangeDuration = maxDuration - minDuration;
			int actualDuration = rand.nextInt(rangeDuration) + minDuration;
			MoveXModifier mod = new MoveXModifier(actualDuration, zombie.sprite.getX(), 1200);
			
			zombie.sprite.registerEntityModifier(mod.deepCopy());
			
			// Mirrored for left-to-right walkers, unmirrored for right-to-left ones.
			zombie.sprite.setFlippedHorizontal(true);
			zombies.add(zombie);
			
		}

	}

	public void createZombieTimeHandler()
	{
		final float mEffectSpawnDelay = 40f;

		TimerHandler spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true, new ITimerCallback()
		{
			@Override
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
		// Recycles the zombies and stops spawning before the engine's own detach handling.
		purge();
		clearUpdateHandlers();
		super.onDetached();
	}
	
	

}
