// Stand-in for AndEngine (no rendering): a texture that regions are packed into.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture
{
	private final int mWidth, mHeight;
	private final TextureOptions mTextureOptions;
	private boolean mLoaded;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight)
	{
		this(pTextureManager, pWidth, pHeight, TextureOptions.DEFAULT);
	}

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions)
	{
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureOptions = pTextureOptions;
	}

	@Override
	public int getWidth() { return mWidth; }

	@Override
	public int getHeight() { return mHeight; }

	/**
	 * Only sets a flag; AndEngine's atlas is loaded through the TextureManager, which this stub
	 * ignores.
	 */
	@Override
	public void load() { mLoaded = true; }

	@Override
	public void unload() { mLoaded = false; }

	@Override
	public boolean isLoaded() { return mLoaded; }
}
