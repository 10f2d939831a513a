// Stand-in for AndEngine (no rendering): how the surface is sized.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy
{
}
