/*
 * Spawns Zombie0 sprites every 11 seconds, half from each side, and tracks them in a list for
 * other code to check or walk. A spawn takes a pooled zombie, sets its height near h and its
 * z-index to that height, attaches it and starts a horizontal move across the screen. purge hands
 * tracked zombies back to the pool; restart or purgeAndRestart starts spawning again and
 * purgeStatic stops it. The instance, texture region and buffer manager are static and replaced by
 * each new layer, and running is only shared state, set by restart and cleared by purgeStatic.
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

public class ZombieLayer0 extends Entity
{

	/**
	 * Set by the constructor; the static helpers dereference it, so they need a layer to exist
	 * first.
	 */
	public static ZombieLayer0 instance = null; // public Singleton variable
	public static boolean running = false;

	private static TiledTextureRegion mTextureRegion;
	private static VertexBufferObjectManager vertex;
	boolean left = false;
	int h = 720;
	
	public int zombieCount;

	public static ZombieLayer0 getSharedInstance()
	{
		return instance;
	}
	
	public static boolean isEmpty()
	{
		return instance.zombies.size() == 0;
	}
	
	public static Iterator<Zombie0> getIterator()
	{
		// Live iterator: a spawn or purge during the walk makes further iteration throw
		// ConcurrentModificationException.
		return instance.zombies.iterator();
	}
	
	public void purge()
	{
		this.detachChildren();
		for(Zombie0 z : zombies)
		{
			ZombiePool0.sharedZombiePool(mTextureRegion, vertex).recyclePoolItem(z);
		}
		zombies.clear();
	}
	/** Collection of Zombie sprites */
	private LinkedList<Zombie0> zombies;

	public ZombieLayer0(TiledTextureRegion ttr, VertexBufferObjectManager vbo)
	{
		super();
		zombies = new LinkedList<Zombie0>();
		instance = this;
		mTextureRegion = ttr;
		vertex = vbo;
	}
	public void restart()
	{
		// Clears without recycling, so purge must run first to return the zombies to the pool.
		zombies.clear();
		ZombieLayer0.running = true;
		//Create the timer handler:
		
		clearEntityModifiers();
		// Removes the old timer so each restart leaves exactly one spawn timer.
		clearUpdateHandlers();
		this.createZombieTimeHandler();
	}
	/**
	 * Spawn a new zombie
	 */
	public void addZombie()
	{

		Random rand = new Random();

		// nextInt(4) yields 0..3; values 2 and 3 pick the right-hand spawn, so each side gets half
		// the zombies.
		if(rand.nextInt(4) > 1)
		{
			// Start off screen
			int x = (int) (1024 + mTextureRegion.getWidth());

			int rangeY = 10;
			// With h at 720, y falls in 720..729; the z-index copies it so sortChildren orders
			// zombies by height.
			int y = rand.nextInt(rangeY) + h;
			
			Zombie0 zombie = ZombiePool0.sharedZombiePool(mTextureRegion, vertex).obtainPoolItem();
			zombie.sprite.setPosition(x, y);
			zombie.sprite.setZIndex(y);

			
			zombie.sprite.setVisible(true);
			attachChild(zombie.sprite);

			
			int minDuration = 8;
			int maxDuration = 10;
			int rangeDuration = maxDuration - minDuration;
			// nextInt(2) gives 0 or 1, so the walk takes 8 or 9 seconds.
			int actualDuration = rand.nextInt(rangeDuration) + minDuration;
			MoveXModifier mod = new MoveXModifier(actualDuration, zombie.sprite.getX(), -zombie.sprite.getWidth());
			
			zombie.sprite.registerEntityModifier(mod.deepCopy());
			
			zombie.sprite.setFlippedHorizontal(false);
			zombies.add(zombie);
		}
		else
		{
			// Starts one region width left of zero, fully off screen, and walks right to x 1200.
			int x = (int) -mTextureRegion.getWidth();

			int rangeY = 10;
			int y = rand.nextInt(rangeY) + h;
			Zombie0 zombie = ZombiePool0.sharedZombiePool(mTextureRegion, vertex).obtainPoolItem();
			zombie.sprite.setPosition(x, y);
			zombie.sprite.setVisible(true);
			
			zombie.sprite.setZIndex(y);
			attachChild(zombie.sprite);

			
			int minDuration = 8;
			int maxDuration = 10;
			int rangeDuration = maxDuration - minDuration;
			int actualDuration = rand.nextInt(rangeDuration) + minDuration;
			MoveXModifier mod = new MoveXModifier(actualDuration, zombie.sprite.getX(), 1200);
			
			zombie.sprite.registerEntityModifier(mod.deepCopy());
			
			// Mirrored for left-to-right walkers, unmirrored for right-to-left ones.
			zombie.sprite.setFlippedHorizontal(true);
			zombies.add(zombie);
			
		}

		// Reorders all children by the z-index just assigned.
		instance.sortChildren();

	}

	public void createZombieTimeHandler()
	{
		final float mEffectSpawnDelay = 11f;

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
		// purge recycles first because restart only clears the list.
		instance.restart();
	}
	
	public static void purgeStatic()
	{
		// Also removes the spawn timer, so nothing spawns into the stopped layer.
		running = false;
		instance.purge();
		instance.clearUpdateHandlers();
	}
	
	public static boolean isRunning()
	{
		return running;
	}
	
	@Override
	public void onDetached()
	{
		// Recycles the zombies and drops the spawn timer before the engine's own detach handling.
		purge();
		clearUpdateHandlers();
		super.onDetached();
	}
	
	

}
