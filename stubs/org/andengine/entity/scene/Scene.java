// Stand-in for AndEngine (no rendering): the root entity, which hands touches to its touch areas.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity
{
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private IOnAreaTouchListener mOnAreaTouchListener;
	private boolean mTouchAreaBindingOnActionDownEnabled;

	public void registerTouchArea(ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }

	public boolean unregisterTouchArea(ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }

	public void setOnAreaTouchListener(IOnAreaTouchListener pListener) { mOnAreaTouchListener = pListener; }

	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) { mTouchAreaBindingOnActionDownEnabled = pEnabled; }

	/**
	 * Offers a touch in scene coordinates to the touch areas, last registered first: a shown area
	 * that contains the point gets it, then the area listener when the area declines; the first
	 * that takes it ends the walk. Otherwise the scene listener gets it.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent)
	{
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
		for (int i = areas.size() - 1; i >= 0; i--)
		{
			final ITouchArea area = areas.get(i);
			if (!isShown(area) || !area.contains(x, y))
			{
				continue;
			}
			final float[] local = area instanceof Entity ? ((Entity) area).convertSceneToLocalCoordinates(x, y) : new float[] { x, y };
			if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])
					|| mOnAreaTouchListener != null && mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, area, local[0], local[1]))
			{
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	/** An area entity counts when it and all its ancestors are visible and they lead to this scene. */
	private boolean isShown(ITouchArea pTouchArea)
	{
		if (!(pTouchArea instanceof Entity))
		{
			return true;
		}
		for (Entity e = (Entity) pTouchArea; e != null; e = (Entity) e.getParent())
		{
			if (!e.isVisible())
			{
				return false;
			}
			if (e == this)
			{
				return true;
			}
		}
		return false;
	}
}
