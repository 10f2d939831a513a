// Stand-in for AndEngine (no rendering): repeats a modifier without end.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Restarts the inner modifier whenever it finishes, carrying the left-over time into the next round. */
public class LoopEntityModifier implements IEntityModifier
{
	private final IEntityModifier mModifier;

	public LoopEntityModifier(IEntityModifier pModifier)
	{
		mModifier = pModifier;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pEntity)
	{
		float left = pSecondsElapsed;
		do
		{
			final float used = mModifier.onUpdate(left, pEntity);
			left -= used;
			if (!mModifier.isFinished())
			{
				break;
			}
			mModifier.reset();
			if (used <= 0)
			{
				break; // a zero-length round would loop forever
			}
		}
		while (left > 0);
		return pSecondsElapsed;
	}

	@Override
	public boolean isFinished() { return false; }

	@Override
	public void reset() { mModifier.reset(); }

	@Override
	public LoopEntityModifier deepCopy() { return new LoopEntityModifier(mModifier.deepCopy()); }
}
