/*
 * Keeps a single pool of Zombie objects so layers reuse sprites instead of building new ones.
 * GenericPool calls onAllocatePoolItem when it has nothing to reuse, onHandleObtainItem on every
 * hand-out, and onHandleRecycleItem when an item comes back.
 */
package com.obvetro.sprites;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class ZombiePool extends GenericPool<Zombie>
{

	private static TiledTextureRegion mTextureRegion;
	private static VertexBufferObjectManager vertex;
	int xx, yy;
	
	public static ZombiePool instance = null; // public Singleton variable
	
	/**
	 * Stores the arguments on every call, even once the pool exists, so new zombies use the latest
	 * region and buffer manager.
	 */
	public static ZombiePool sharedZombiePool(TiledTextureRegion ttr, VertexBufferObjectManager vbo)
	{
		mTextureRegion = ttr;
		vertex = vbo;
		if (instance == null)
		{
			instance = new ZombiePool();
		}
		return instance;
	}

	private ZombiePool()
	{
		
	}
	
	@Override
	protected Zombie onAllocatePoolItem()
	{
		
		return new Zombie(mTextureRegion, vertex);
	}
	
	@Override
	protected void onHandleObtainItem(final Zombie pItem)
	{
		pItem.init();
	}




	@Override
	protected void onHandleRecycleItem(final Zombie z)
	{
		// Hides and detaches the sprite before it waits in the pool.
		z.clean();
		z.sprite.setVisible(false);
		
		z.sprite.detachSelf();
		
		z.sprite.reset();
		
	}

}
