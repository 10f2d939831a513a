/*
 * Keeps one shared AndEngine pool of Zombie3 objects: sharedZombiePool records the graphics in
 * static fields, allocation builds from them, obtaining calls init, and recycling cleans the item
 * and hides, detaches and resets its sprite.
 */
package com.obvetro.sprites;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class ZombiePool3 extends GenericPool<Zombie3> {

	public static ZombiePool3 instance;

	private static TiledTextureRegion mTextureRegion;
	private static VertexBufferObjectManager vertex;

	int xx, yy;

	public static ZombiePool3 sharedZombiePool(TiledTextureRegion ttr,
			VertexBufferObjectManager vbo) {

		// Overwritten on every call regardless of whether the singleton already exists, so only
		// items allocated afterwards pick up these arguments.
		mTextureRegion = ttr;
		vertex = vbo;

		if (ZombiePool3.instance == null) {
			instance = new ZombiePool3();
		}

		return ZombiePool3.instance;
	}

	private ZombiePool3() {
	}

	@Override
	protected Zombie3 onAllocatePoolItem() {

		return new Zombie3(mTextureRegion, vertex);
	}

	@Override
	protected void onHandleObtainItem(Zombie3 pItem) {
		pItem.init();
	}
	
	@Override
	protected void onHandleRecycleItem(Zombie3 z){
		z.clean();
		z.sprite.setVisible(false);
		z.sprite.detachSelf();
		z.sprite.reset();
	}
}
