// Stand-in for AndEngine (no rendering): the orientation the engine is fixed to.
package org.andengine.engine.options;

public enum ScreenOrientation
{
	PORTRAIT_FIXED, LANDSCAPE_FIXED
}
