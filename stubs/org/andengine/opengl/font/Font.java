// Stand-in for AndEngine (no rendering): a typeface at a size and colour.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font
{
	private final ITexture mTexture;
	private final Typeface mTypeface;
	private final float mSize;
	private final int mColor;

	public Font(ITexture pTexture, Typeface pTypeface, float pSize, int pColor)
	{
		mTexture = pTexture;
		mTypeface = pTypeface;
		mSize = pSize;
		mColor = pColor;
	}

	/** Loads the font's texture. */
	public void load() { mTexture.load(); }

	public Typeface getTypeface() { return mTypeface; }

	public float getSize() { return mSize; }

	public int getColor() { return mColor; }
}
