// Stand-in for AndEngine (no rendering): moves an entity's x from one value to another over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends LinearModifier
{
	public MoveXModifier(float pDuration, float pFrom, float pTo)
	{
		super(pDuration, pFrom, pTo);
	}

	@Override
	void apply(IEntity pEntity, float pValue) { pEntity.setX(pValue); }

	@Override
	public MoveXModifier deepCopy() { return new MoveXModifier(mDuration, mFrom, mTo); }
}
