// Stand-in for AndEngine (no rendering): a surface of a given width and height.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy
{
	private final float mWidth, mHeight;

	public RatioResolutionPolicy(float pWidth, float pHeight)
	{
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() { return mWidth; }

	public float getHeight() { return mHeight; }
}
