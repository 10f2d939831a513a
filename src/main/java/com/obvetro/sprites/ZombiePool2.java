/*
 * Recycles Zombie2 objects through one shared AndEngine pool: new ones are built from statically
 * held graphics, obtained ones are re-initialised through init, and recycled ones are cleaned,
 * hidden, detached and reset.
 */
package com.obvetro.sprites;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class ZombiePool2 extends GenericPool<Zombie2> {

	public static ZombiePool2 instance;

	private static TiledTextureRegion mTextureRegion;
	private static VertexBufferObjectManager vertex;

	int xx, yy;

	public static ZombiePool2 sharedZombiePool(TiledTextureRegion ttr,
			VertexBufferObjectManager vbo) {

		// These are replaced on every call, even once the pool exists, so later allocations use
		// the newest region and manager while items already pooled keep the ones they were built
		// with.
		mTextureRegion = ttr;
		vertex = vbo;

		if (ZombiePool2.instance == null) {
			instance = new ZombiePool2();
		}

		return ZombiePool2.instance;
	}

	private ZombiePool2() {
	}

	@Override
	protected Zombie2 onAllocatePoolItem() {

		return new Zombie2(mTextureRegion, vertex);
	}

	@Override
	protected void onHandleObtainItem(Zombie2 pItem) {
		pItem.init();
	}
	
	@Override
	protected void onHandleRecycleItem(Zombie2 z){
		z.clean();
		z.sprite.setVisible(false);
		z.sprite.detachSelf();
		z.sprite.reset();
	}
}
