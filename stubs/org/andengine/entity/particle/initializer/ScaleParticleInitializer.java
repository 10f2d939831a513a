// Stand-in for AndEngine (no rendering): a particle's starting scale range (values only).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class ScaleParticleInitializer<T extends IEntity> implements IParticleInitializer<T>
{
	final float mMinScale, mMaxScale;

	public ScaleParticleInitializer(float pMinScale, float pMaxScale)
	{
		mMinScale = pMinScale;
		mMaxScale = pMaxScale;
	}
}
