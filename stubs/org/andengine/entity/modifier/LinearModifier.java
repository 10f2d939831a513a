// Stand-in for AndEngine (no rendering): common part of the from-to modifiers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves one value linearly from its start to its end over the duration, then finishes. */
abstract class LinearModifier implements IEntityModifier
{
	final float mDuration, mFrom, mTo;
	private float mSecondsElapsed;
	private boolean mFinished;

	LinearModifier(float pDuration, float pFrom, float pTo)
	{
		mDuration = pDuration;
		mFrom = pFrom;
		mTo = pTo;
	}

	abstract void apply(IEntity pEntity, float pValue);

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pEntity)
	{
		if (mFinished)
		{
			return 0;
		}
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		mFinished = mSecondsElapsed >= mDuration;
		apply(pEntity, mFinished ? mTo : mFrom + (mTo - mFrom) * mSecondsElapsed / mDuration);
		return used;
	}

	@Override
	public boolean isFinished() { return mFinished; }

	@Override
	public void reset()
	{
		mSecondsElapsed = 0;
		mFinished = false;
	}
}
