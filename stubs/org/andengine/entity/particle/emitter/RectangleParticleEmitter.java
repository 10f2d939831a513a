// Stand-in for AndEngine (no rendering): an emitting rectangle around a centre (values only).
package org.andengine.entity.particle.emitter;

public class RectangleParticleEmitter implements IParticleEmitter
{
	final float mCenterX, mCenterY, mWidth, mHeight;

	public RectangleParticleEmitter(float pCenterX, float pCenterY, float pWidth, float pHeight)
	{
		mCenterX = pCenterX;
		mCenterY = pCenterY;
		mWidth = pWidth;
		mHeight = pHeight;
	}
}
