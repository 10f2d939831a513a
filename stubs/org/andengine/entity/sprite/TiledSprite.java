// Stand-in for AndEngine (no rendering): a sprite showing one tile of a tiled region.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite
{
	private int mCurrentTileIndex;

	/** Sized as one tile. */
	public TiledSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public ITiledTextureRegion getTextureRegion() { return (ITiledTextureRegion) super.getTextureRegion(); }

	public void setCurrentTileIndex(int pTileIndex) { mCurrentTileIndex = pTileIndex; }

	public int getCurrentTileIndex() { return mCurrentTileIndex; }
}
