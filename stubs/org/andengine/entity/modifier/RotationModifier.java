// Stand-in for AndEngine (no rendering): turns an entity from one value to another over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends LinearModifier
{
	public RotationModifier(float pDuration, float pFrom, float pTo)
	{
		super(pDuration, pFrom, pTo);
	}

	@Override
	void apply(IEntity pEntity, float pValue) { pEntity.setRotation(pValue); }

	@Override
	public RotationModifier deepCopy() { return new RotationModifier(mDuration, mFrom, mTo); }
}
