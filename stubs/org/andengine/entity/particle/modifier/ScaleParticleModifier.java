// Stand-in for AndEngine (no rendering): scales a particle between two times of its life (values only).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class ScaleParticleModifier<T extends IEntity> extends SpanParticleModifier<T>
{
	public ScaleParticleModifier(float pFromTime, float pToTime, float pFromValue, float pToValue)
	{
		super(pFromTime, pToTime, pFromValue, pToValue);
	}
}
