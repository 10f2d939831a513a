// Stand-in for AndEngine (no rendering): a particle's starting velocity range (values only).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

/**
 * Stores the range only; AndEngine's version gives each new particle a velocity within it.
 */
public class VelocityParticleInitializer<T extends IEntity> implements IParticleInitializer<T>
{
	final float mMinVelocityX, mMaxVelocityX, mMinVelocityY, mMaxVelocityY;

	public VelocityParticleInitializer(float pVelocityX, float pVelocityY)
	{
		this(pVelocityX, pVelocityX, pVelocityY, pVelocityY);
	}

	public VelocityParticleInitializer(float pMinVelocityX, float pMaxVelocityX, float pMinVelocityY, float pMaxVelocityY)
	{
		mMinVelocityX = pMinVelocityX;
		mMaxVelocityX = pMaxVelocityX;
		mMinVelocityY = pMinVelocityY;
		mMaxVelocityY = pMaxVelocityY;
	}
}
