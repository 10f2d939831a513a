// Stand-in for AndEngine (no rendering): a particle system's settings; particles are not simulated.
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stores the emitter, rates, cap, texture, initializers and modifiers, but never spawns particles
 * and ignores the vertex buffer manager, unlike AndEngine, whose system emits particle sprites on
 * each update.
 */
public class SpriteParticleSystem extends Entity
{
	final IParticleEmitter mEmitter;
	final float mRateMinimum, mRateMaximum;
	final int mParticlesMaximum;
	final ITextureRegion mTextureRegion;
	final ArrayList<IParticleInitializer<Sprite>> mInitializers = new ArrayList<IParticleInitializer<Sprite>>();
	final ArrayList<IParticleModifier<Sprite>> mModifiers = new ArrayList<IParticleModifier<Sprite>>();
	private boolean mDisposed;

	public SpriteParticleSystem(IParticleEmitter pEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum,
			ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		mEmitter = pEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
		mTextureRegion = pTextureRegion;
	}

	public void addParticleInitializer(IParticleInitializer<Sprite> pInitializer) { mInitializers.add(pInitializer); }

	public void addParticleModifier(IParticleModifier<Sprite> pModifier) { mModifiers.add(pModifier); }

	public void dispose() { mDisposed = true; }

	public boolean isDisposed() { return mDisposed; }
}
