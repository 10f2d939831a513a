// Stand-in for AndEngine (no rendering): a texture rectangle cut into equal tiles.
package org.andengine.opengl.texture.region;

/** getWidth() and getHeight() give one tile's size. */
public interface ITiledTextureRegion extends ITextureRegion
{
	int getTileCount();

	@Override
	ITiledTextureRegion deepCopy();
}
