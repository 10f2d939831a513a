// Stand-in for AndEngine (no rendering): a change applied to an entity over time.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier
{
	/** Advances by the given seconds and returns how many of them it used. */
	float onUpdate(float pSecondsElapsed, IEntity pEntity);

	boolean isFinished();

	void reset();

	IEntityModifier deepCopy();
}
