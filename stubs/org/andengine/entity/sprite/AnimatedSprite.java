// Stand-in for AndEngine (no rendering): a tiled sprite that steps through its tiles over time.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** The animation advances in onManagedUpdate, so clearing update handlers does not stop it. */
public class AnimatedSprite extends TiledSprite
{
	private long mFrameMillis;
	private float mMillisInFrame;
	private boolean mAnimationRunning;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Shows each tile in turn for the given milliseconds, looping. */
	public void animate(long pFrameMillis)
	{
		mFrameMillis = pFrameMillis;
		mMillisInFrame = 0;
		mAnimationRunning = pFrameMillis > 0;
	}

	public boolean isAnimationRunning() { return mAnimationRunning; }

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		if (mAnimationRunning)
		{
			mMillisInFrame += pSecondsElapsed * 1000;
			final int frames = (int) (mMillisInFrame / mFrameMillis);
			mMillisInFrame -= frames * mFrameMillis;
			setCurrentTileIndex((getCurrentTileIndex() + frames) % getTextureRegion().getTileCount());
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
