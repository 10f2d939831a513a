/*
 * Spawns Zombie2 sprites every 10 seconds, half entering from the right and half from the left,
 * and tracks them in a list other code can check or walk. A spawn takes a pooled zombie, sets its
 * height near h and its z-index to that height, attaches it and starts a horizontal move across
 * the screen, then re-sorts the layer's children. purge hands the tracked zombies back to the pool
 * and restart installs a fresh timer, so purgeAndRestart calls them in that order. The instance,
 * texture region and buffer manager are static and replaced by each new layer.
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

public class ZombieLayer2 extends Entity
{

	/**
	 * Set by the constructor; every static helper dereferences it, so a layer must exist before
	 * they are called.
	 */
	public static ZombieLayer2 instance = null; // public Singleton variable
	public static boolean running = false;

	private static TiledTextureRegion mTextureRegion;
	private static VertexBufferObjectManager vertex;
	boolean left = false;
	int h = 720;
	
	public int zombieCount;

	public static ZombieLayer2 getSharedInstance()
	{
		return instance;
	}
	
	public static boolean isEmpty()
	{
		return instance.zombies.size() == 0;
	}
	
	public static Iterator<Zombie2> getIterator()
	{
		// Live iterator: a spawn or purge while it is in use makes further iteration throw
		// ConcurrentModificationException.
		return instance.zombies.iterator();
	}
	
	public void purge()
	{
		this.detachChildren();
		for(Zombie2 z : zombies)
		{
			ZombiePool2.sharedZombiePool(mTextureRegion, vertex).recyclePoolItem(z);
		}
		zombies.clear();
	}
	/** Collection of Zombie sprites */
	private LinkedList<Zombie2> zombies;

	public ZombieLayer2(TiledTextureRegion ttr, VertexBufferObjectManager vbo)
	{
		super();
		zombies = new LinkedList<Zombie2>();
		instance = this;
		mTextureRegion = ttr;
		vertex = vbo;
	}
	public void restart()
	{
		// Clears without recycling; zombies still in the list would never return to the pool
		// unless purge ran first.
		zombies.clear();
		ZombieLayer2.running = true;
		//Create the timer handler:
		
		clearEntityModifiers();
		// Removes the previous timer so restarts never stack several spawn timers.
		clearUpdateHandlers();
		this.createZombieTimeHandler();
	}
	/**
	 * Spawn a new zombie
	 */
	public void addZombie()
	{

		Random rand = new Random();

		// nextInt(4) yields 0..3; 2 or 3 chooses the right side, so each side has even odds.
		if(rand.nextInt(4) > 1)
		{
			// Start off screen
			int x = (int) (1024 + mTextureRegion.getWidth());

			int rangeY = 10;
			// With h at 720, y falls in 720..729, and the z-index copies it.
			int y = rand.nextInt(rangeY) + h;

			Zombie2 zombie = ZombiePool2.sharedZombiePool(mTextureRegion, vertex).obtainPoolItem();
			zombie.sprite.setPosition(x, y);
			zombie.sprite.setZIndex(y);
			
			zombie.sprite.setVisible(true);
			
			attachChild(zombie.sprite);

			int minDuration = 10;
			int maxDuration = 20;
			int rangeDuration = maxDuration - minDuration;
			// nextInt(10) gives 0..9, so the walk lasts 10 to 19 seconds.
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
			Zombie2 zombie = ZombiePool2.sharedZombiePool(mTextureRegion, vertex).obtainPoolItem();

			zombie.sprite.setPosition(x, y);
			zombie.sprite.setVisible(true);
			
			zombie.sprite.setZIndex(y);
			attachChild(zombie.sprite);

			
			int minDuration = 10;
			int maxDuration = 20;
			int rangeDuration = maxDuration - minDuration;
			int actualDuration = rand.nextInt(rangeDuration) + minDuration;
			MoveXModifier mod = new MoveXModifier(actualDuration, zombie.sprite.getX(), 1200);
			
			zombie.sprite.registerEntityModifier(mod.deepCopy());
			
			// Mirrored for left-to-right walkers, unmirrored for right-to-left ones.
			zombie.sprite.setFlippedHorizontal(true);
			zombies.add(zombie);
		}
		
		//Sort children based on Z-Index
		instance.sortChildren();

	}

	public void createZombieTimeHandler()
	{
		final float mEffectSpawnDelay = 10f;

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
