// Stand-in for AndEngine (no rendering): an emitting point (values only).
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter implements IParticleEmitter
{
	final float mX, mY;

	public PointParticleEmitter(float pX, float pY)
	{
		mX = pX;
		mY = pY;
	}
}
