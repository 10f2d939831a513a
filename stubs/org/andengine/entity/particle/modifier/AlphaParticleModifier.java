// Stand-in for AndEngine (no rendering): fades a particle between two times of its life (values only).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class AlphaParticleModifier<T extends IEntity> extends SpanParticleModifier<T>
{
	public AlphaParticleModifier(float pFromTime, float pToTime, float pFromValue, float pToValue)
	{
		super(pFromTime, pToTime, pFromValue, pToValue);
	}
}
