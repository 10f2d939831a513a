// Stand-in for AndEngine (no rendering): a rectangle showing a texture region; a touch area.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Scales and turns about its middle; contains() tests its unscaled rectangle in local coordinates. */
public class Sprite extends Entity implements ITouchArea
{
	private final float mWidth, mHeight;
	private final ITextureRegion mTextureRegion;
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private boolean mFlippedHorizontal;
	private int mBlendFunctionSource, mBlendFunctionDestination;

	/** Sized from the region. */
	public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
	}

	public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureRegion = pTextureRegion;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public ITextureRegion getTextureRegion() { return mTextureRegion; }

	/** There are no vertex buffers here; this gives the manager, which is what a new sprite needs. */
	public VertexBufferObjectManager getVertexBufferObject() { return mVertexBufferObjectManager; }

	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

	public float getWidth() { return mWidth; }

	public float getHeight() { return mHeight; }

	public void setBlendFunction(int pSource, int pDestination)
	{
		mBlendFunctionSource = pSource;
		mBlendFunctionDestination = pDestination;
	}

	public void setFlippedHorizontal(boolean pFlipped) { mFlippedHorizontal = pFlipped; }

	public boolean isFlippedHorizontal() { return mFlippedHorizontal; }

	@Override
	protected float getScaleCenterX() { return mWidth / 2; }

	@Override
	protected float getScaleCenterY() { return mHeight / 2; }

	@Override
	public boolean contains(float pX, float pY)
	{
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] < mWidth && local[1] >= 0 && local[1] < mHeight;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		return false;
	}
}
