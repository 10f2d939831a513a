/*
 * Spawns Zombie3 sprites every 30 seconds, mostly from the left side, and tracks them in a list
 * other code can check or walk. A spawn takes a pooled zombie, places it at a height near h,
 * attaches it and starts a horizontal move that carries it across to the far side. purge hands the
 * tracked zombies back to the pool and restart clears the list and installs a fresh timer, so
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

public class ZombieLayer3 extends Entity
{

	/**
	 * Set by the constructor; the static helpers dereference it, so a layer must be built before
	 * they run.
	 */
	public static ZombieLayer3 instance = null; // public Singleton variable
	public static boolean running = false;

	private static TiledTextureRegion mTextureRegion;
	private static VertexBufferObjectManager vertex;
	int h = 745;
	
	public int zombieCount;

	public static ZombieLayer3 getSharedInstance()
	{
		return instance;
	}
	
	public static boolean isEmpty()
	{
		return instance.zombies.size() == 0;
	}
	
	public static Iterator<Zombie3> getIterator()
	{
		// Live iterator: a spawn or purge during the walk makes further iteration throw
		// ConcurrentModificationException.
		return instance.zombies.iterator();
	}
	
	public void purge()
	{
		this.detachChildren();
		for(Zombie3 z : zombies)
		{
			ZombiePool3.sharedZombiePool(mTextureRegion, vertex).recyclePoolItem(z);
		}
		zombies.clear();
	}
	/** Collection of Zombie sprites */
	private LinkedList<Zombie3> zombies;

	public ZombieLayer3(TiledTextureRegion ttr, VertexBufferObjectManager vbo)
	{
		super();
		zombies = new LinkedList<Zombie3>();
		instance = this;
		mTextureRegion = ttr;
		vertex = vbo;
	}
	public void restart()
	{
		// Clears without recycling, which is why purge has to come first.
		zombies.clear();
		ZombieLayer3.running = true;
		//Create the timer handler:
		
		clearEntityModifiers();
		// Removes the old timer so a restart leaves a single spawn timer.
		clearUpdateHandlers();
		this.createZombieTimeHandler();
	}
	/**
	 * Spawn a new zombie
	 */
	public void addZombie()
	{

		Random rand = new Random();

		// Only a roll of 3 out of 0..3 picks the right side, so one zombie in four enters from the
		// right and three from the left.
		if(rand.nextInt(4) > 2)
		{
			// Start off screen
			int x = (int) (1024 + mTextureRegion.getWidth());

			int rangeY = 10;
			// With h at 745, y falls in 745..754.
			int y = rand.nextInt(rangeY) + h;

			Zombie3 zombie = ZombiePool3.sharedZombiePool(mTextureRegion, vertex).obtainPoolItem();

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

			int rangeY = 10;
			int y = rand.nextInt(rangeY) + h;
			Zombie3 zombie = ZombiePool3.sharedZombiePool(mTextureRegion, vertex).obtainPoolItem();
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
		final float mEffectSpawnDelay = 30f;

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
		// Recycles the zombies and stops spawning before the engine's own detach handling.
		purge();
		clearUpdateHandlers();
		super.onDetached();
	}
	
	

}
