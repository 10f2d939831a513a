// Stand-in for AndEngine (no rendering): something in a scene that can be touched.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea
{
	/** Whether the scene point lies inside the area. */
	boolean contains(float pX, float pY);

	/** @return true when the area took the touch */
	boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
