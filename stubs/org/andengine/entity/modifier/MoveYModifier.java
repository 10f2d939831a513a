// Stand-in for AndEngine (no rendering): moves an entity's y from one value to another over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveYModifier extends LinearModifier
{
	public MoveYModifier(float pDuration, float pFrom, float pTo)
	{
		super(pDuration, pFrom, pTo);
	}

	@Override
	void apply(IEntity pEntity, float pValue) { pEntity.setY(pValue); }

	@Override
	public MoveYModifier deepCopy() { return new MoveYModifier(mDuration, mFrom, mTo); }
}
