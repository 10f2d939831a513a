// Stand-in for AndEngine (no rendering): the visible area of the scene, its HUD and what it follows.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

/**
 * The visible area is the camera's size divided by the zoom factor, centred on the centre. With
 * bounds on, the centre is kept where the visible area stays inside the bounds (or in the middle
 * of bounds narrower than it).
 */
public class Camera
{
	private final float mWidth, mHeight;
	private float mCenterX, mCenterY;
	protected float mZoomFactor = 1;
	private boolean mBoundsEnabled;
	private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;
	private HUD mHUD;
	private IEntity mChaseEntity;

	public Camera(float pX, float pY, float pWidth, float pHeight)
	{
		mWidth = pWidth;
		mHeight = pHeight;
		mCenterX = pX + pWidth / 2;
		mCenterY = pY + pHeight / 2;
	}

	public float getWidth() { return mWidth / mZoomFactor; }

	public float getHeight() { return mHeight / mZoomFactor; }

	public float getCenterX() { return mCenterX; }

	public float getCenterY() { return mCenterY; }

	public float getXMin() { return mCenterX - getWidth() / 2; }

	public float getXMax() { return mCenterX + getWidth() / 2; }

	public float getYMin() { return mCenterY - getHeight() / 2; }

	public float getYMax() { return mCenterY + getHeight() / 2; }

	public void setCenter(float pCenterX, float pCenterY)
	{
		mCenterX = pCenterX;
		mCenterY = pCenterY;
		if (mBoundsEnabled)
		{
			mCenterX = clamp(mCenterX, mBoundsXMin, mBoundsXMax, getWidth());
			mCenterY = clamp(mCenterY, mBoundsYMin, mBoundsYMax, getHeight());
		}
	}

	private static float clamp(float pCenter, float pMin, float pMax, float pSize)
	{
		if (pMax - pMin < pSize)
		{
			return (pMin + pMax) / 2;
		}
		return Math.max(pMin + pSize / 2, Math.min(pCenter, pMax - pSize / 2));
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) { mBoundsEnabled = pBoundsEnabled; }

	public void setBounds(float pXMin, float pYMin, float pXMax, float pYMax)
	{
		mBoundsXMin = pXMin;
		mBoundsYMin = pYMin;
		mBoundsXMax = pXMax;
		mBoundsYMax = pYMax;
	}

	public void setZoomFactor(float pZoomFactor) { mZoomFactor = pZoomFactor; }

	public float getZoomFactor() { return mZoomFactor; }

	public void setHUD(HUD pHUD) { mHUD = pHUD; }

	public HUD getHUD() { return mHUD; }

	public void setChaseEntity(IEntity pChaseEntity) { mChaseEntity = pChaseEntity; }

	/** Updates the HUD, then follows the chase entity's scene position, inside the bounds. */
	public void onUpdate(float pSecondsElapsed)
	{
		if (mHUD != null)
		{
			mHUD.onUpdate(pSecondsElapsed);
		}
		if (mChaseEntity != null)
		{
			final float[] target = mChaseEntity.convertLocalToSceneCoordinates(0, 0);
			moveCenterToward(target[0], target[1], pSecondsElapsed);
		}
		else
		{
			setCenter(mCenterX, mCenterY);
		}
	}

	protected void moveCenterToward(float pX, float pY, float pSecondsElapsed) { setCenter(pX, pY); }
}
