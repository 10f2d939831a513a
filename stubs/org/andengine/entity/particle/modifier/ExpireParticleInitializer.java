// Stand-in for AndEngine (no rendering): a particle's lifetime range in seconds (values only).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.initializer.IParticleInitializer;

public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T>
{
	final float mMinLifeTime, mMaxLifeTime;

	public ExpireParticleInitializer(float pMinLifeTime, float pMaxLifeTime)
	{
		mMinLifeTime = pMinLifeTime;
		mMaxLifeTime = pMaxLifeTime;
	}
}
