// Stand-in for AndEngine (no rendering): common part of the particle modifiers (values only).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

/** Takes a value from fromValue to toValue between fromTime and toTime of a particle's life. */
abstract class SpanParticleModifier<T extends IEntity> implements IParticleModifier<T>
{
	final float mFromTime, mToTime, mFromValue, mToValue;

	SpanParticleModifier(float pFromTime, float pToTime, float pFromValue, float pToValue)
	{
		mFromTime = pFromTime;
		mToTime = pToTime;
		mFromValue = pFromValue;
		mToValue = pToValue;
	}
}
