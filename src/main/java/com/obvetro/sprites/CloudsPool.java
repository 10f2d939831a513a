/*
 * Holds one lazily created pool of Clouds that all callers share. Each sharedCloudsPool call swaps
 * the static template sprite, and onAllocatePoolItem copies it when the pool has no spare cloud.
 * Obtaining a cloud resets its hp; recycling strips modifiers and handlers, then hides, detaches
 * and resets the sprite.
 */
package com.obvetro.sprites;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class CloudsPool extends GenericPool<Clouds>
{
	public static CloudsPool instance;
	private static Sprite mSprite;
	private static VertexBufferObjectManager vertex;
	
	int xx, yy;
	
	public static CloudsPool sharedCloudsPool(Sprite s)
	{
		mSprite = s;
		
		if (instance == null)
		{
			instance = new CloudsPool();
		}
		return instance;
	}
	
	private CloudsPool()
	{
		
	}
	
	@Override
	protected Clouds onAllocatePoolItem() {
		return new Clouds(mSprite);
	}
	
	@Override
	protected void onHandleObtainItem(Clouds clouds)
	{
		clouds.init();
	}
	
	@Override
	protected void onHandleRecycleItem(Clouds clouds)
	{
		clouds.clean();
		clouds.sprite.setVisible(false);
		clouds.sprite.detachSelf();
		clouds.sprite.reset();
	}

}
