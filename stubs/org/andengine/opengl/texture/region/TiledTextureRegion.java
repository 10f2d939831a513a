// Stand-in for AndEngine (no rendering): a texture rectangle cut into columns and rows of tiles.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** The whole rectangle is given; getWidth() and getHeight() give one tile's size. */
public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion
{
	private final int mTileColumns, mTileRows;

	public TiledTextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pWidth, float pHeight, int pTileColumns, int pTileRows)
	{
		super(pTexture, pTextureX, pTextureY, pWidth, pHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	@Override
	public int getTileCount() { return mTileColumns * mTileRows; }

	@Override
	public float getWidth() { return super.getWidth() / mTileColumns; }

	@Override
	public float getHeight() { return super.getHeight() / mTileRows; }

	@Override
	public TiledTextureRegion deepCopy()
	{
		return new TiledTextureRegion(getTexture(), getTextureX(), getTextureY(), super.getWidth(), super.getHeight(), mTileColumns, mTileRows);
	}
}
