// Stand-in for AndEngine (no rendering): a camera that glides and zooms at limited speeds.
package org.andengine.engine.camera;

/** The centre moves at most maxVelocity * seconds per update; the zoom at most maxZoomFactorChange per second. */
public class SmoothCamera extends Camera
{
	private final float mMaxVelocityX, mMaxVelocityY, mMaxZoomFactorChange;
	private float mTargetZoomFactor = 1;

	public SmoothCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX, float pMaxVelocityY, float pMaxZoomFactorChange)
	{
		super(pX, pY, pWidth, pHeight);
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
		mMaxZoomFactorChange = pMaxZoomFactorChange;
	}

	/** Sets the zoom that the camera moves toward. */
	@Override
	public void setZoomFactor(float pZoomFactor) { mTargetZoomFactor = pZoomFactor; }

	@Override
	public void onUpdate(float pSecondsElapsed)
	{
		mZoomFactor += step(mTargetZoomFactor - mZoomFactor, mMaxZoomFactorChange * pSecondsElapsed);
		super.onUpdate(pSecondsElapsed);
	}

	@Override
	protected void moveCenterToward(float pX, float pY, float pSecondsElapsed)
	{
		setCenter(getCenterX() + step(pX - getCenterX(), mMaxVelocityX * pSecondsElapsed),
				getCenterY() + step(pY - getCenterY(), mMaxVelocityY * pSecondsElapsed));
	}

	private static float step(float pDistance, float pMaxStep)
	{
		return Math.max(-pMaxStep, Math.min(pDistance, pMaxStep));
	}
}
