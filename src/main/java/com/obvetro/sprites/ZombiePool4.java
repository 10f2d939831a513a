/*
 * Pools Zombie4 objects behind one shared instance: items are created from the statically stored
 * texture region and buffer manager, re-initialised on obtain, and cleaned and pulled off the
 * scene on recycle.
 */
package com.obvetro.sprites;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class ZombiePool4 extends GenericPool<Zombie4> {

	public static ZombiePool4 instance;

	private static TiledTextureRegion mTextureRegion;
	private static VertexBufferObjectManager vertex;

	int xx, yy;

	public static ZombiePool4 sharedZombiePool(TiledTextureRegion ttr,
			VertexBufferObjectManager vbo) {

		// Each call replaces both static values even when the pool already exists, so newly
		// allocated items use the latest arguments and pooled ones keep theirs.
		mTextureRegion = ttr;
		vertex = vbo;

		if (ZombiePool4.instance == null) {
			instance = new ZombiePool4();
		}

		return ZombiePool4.instance;
	}

	private ZombiePool4() {
	}

	@Override
	protected Zombie4 onAllocatePoolItem() {

		return new Zombie4(mTextureRegion, vertex);
	}

	@Override
	protected void onHandleObtainItem(Zombie4 pItem) {
		pItem.init();
	}
	
	@Override
	protected void onHandleRecycleItem(Zombie4 z){
		z.clean();
		z.sprite.setVisible(false);
		z.sprite.detachSelf();
		z.sprite.reset();
	}
}
