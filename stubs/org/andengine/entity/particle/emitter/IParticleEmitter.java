// Stand-in for AndEngine (no rendering): where particles would be emitted.
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter
{
}
