// Stand-in for AndEngine (no rendering): a rectangle of a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion
{
	private final ITexture mTexture;
	private final float mTextureX, mTextureY, mWidth, mHeight;

	public TextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pWidth, float pHeight)
	{
		mTexture = pTexture;
		mTextureX = pTextureX;
		mTextureY = pTextureY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public ITexture getTexture() { return mTexture; }

	@Override
	public float getTextureX() { return mTextureX; }

	@Override
	public float getTextureY() { return mTextureY; }

	/**
	 * Gives the width as passed in; AndEngine's region applies its scale, and rotation swaps width
	 * and height.
	 */
	@Override
	public float getWidth() { return mWidth; }

	@Override
	public float getHeight() { return mHeight; }

	@Override
	public TextureRegion deepCopy() { return new TextureRegion(mTexture, mTextureX, mTextureY, mWidth, mHeight); }
}
