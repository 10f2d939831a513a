// Stand-in for AndEngine (no rendering): a particle's acceleration range (values only).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

/**
 * Stores the range only; AndEngine's version gives each new particle an acceleration within it.
 */
public class AccelerationParticleInitializer<T extends IEntity> implements IParticleInitializer<T>
{
	final float mMinAccelerationX, mMaxAccelerationX, mMinAccelerationY, mMaxAccelerationY;

	public AccelerationParticleInitializer(float pMinAccelerationX, float pMaxAccelerationX, float pMinAccelerationY, float pMaxAccelerationY)
	{
		mMinAccelerationX = pMinAccelerationX;
		mMaxAccelerationX = pMaxAccelerationX;
		mMinAccelerationY = pMinAccelerationY;
		mMaxAccelerationY = pMaxAccelerationY;
	}
}
