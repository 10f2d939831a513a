// Stand-in for AndEngine (no rendering): scene-graph node with transform, update handlers and modifiers.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * A node with children, a position, scale and rotation about its scale centre, alpha and
 * visibility. Each update runs its modifiers, then its update handlers, then its children; all
 * three may change during the update, so each pass walks a copy and skips what was removed.
 */
public class Entity implements IEntity
{
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private float mX, mY, mScaleX = 1, mScaleY = 1, mRotation, mAlpha = 1;
	private boolean mVisible = true;
	private int mZIndex;

	public Entity()
	{
	}

	public Entity(float pX, float pY)
	{
		mX = pX;
		mY = pY;
	}

	// Tree

	public IEntity getParent() { return mParent; }

	public boolean hasParent() { return mParent != null; }

	/** @throws IllegalStateException when the entity already has a parent */
	public void attachChild(IEntity pEntity)
	{
		final Entity child = (Entity) pEntity;
		if (child.mParent != null)
		{
			throw new IllegalStateException("Entity already has a parent");
		}
		mChildren.add(child);
		child.mParent = this;
		child.onAttached();
	}

	/** @return false for null or an entity that is not a child of this one */
	public boolean detachChild(IEntity pEntity)
	{
		if (pEntity == null || pEntity.getParent() != this)
		{
			return false;
		}
		final Entity child = (Entity) pEntity;
		mChildren.remove(child);
		child.mParent = null;
		child.onDetached();
		return true;
	}

	public void detachChildren()
	{
		for (Entity child : new ArrayList<Entity>(mChildren))
		{
			detachChild(child);
		}
	}

	public boolean detachSelf()
	{
		return mParent != null && mParent.detachChild(this);
	}

	public void onAttached() {}

	public void onDetached() {}

	/** Stable sort of the children by z-index. */
	public void sortChildren() { mChildren.sort(Comparator.comparingInt(Entity::getZIndex)); }

	public int getChildCount() { return mChildren.size(); }

	public IEntity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

	public void setZIndex(int pZIndex) { mZIndex = pZIndex; }

	public int getZIndex() { return mZIndex; }

	// Transform and look

	public float getX() { return mX; }

	public float getY() { return mY; }

	public void setX(float pX) { mX = pX; }

	public void setY(float pY) { mY = pY; }

	public void setPosition(float pX, float pY)
	{
		mX = pX;
		mY = pY;
	}

	public void setScale(float pScale) { setScale(pScale, pScale); }

	public void setScale(float pScaleX, float pScaleY)
	{
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public void setScaleX(float pScaleX) { mScaleX = pScaleX; }

	public float getScaleX() { return mScaleX; }

	public float getScaleY() { return mScaleY; }

	public void setRotation(float pRotation) { mRotation = pRotation; }

	public float getRotation() { return mRotation; }

	public void setAlpha(float pAlpha) { mAlpha = pAlpha; }

	public float getAlpha() { return mAlpha; }

	public void setVisible(boolean pVisible) { mVisible = pVisible; }

	public boolean isVisible() { return mVisible; }

	/** Back to visible, opaque, unscaled and unrotated; the position is kept. */
	public void reset()
	{
		mVisible = true;
		mAlpha = 1;
		mScaleX = mScaleY = 1;
		mRotation = 0;
	}

	/** The point that scale and rotation turn about, in local coordinates. */
	protected float getScaleCenterX() { return 0; }

	protected float getScaleCenterY() { return 0; }

	public float[] convertLocalToSceneCoordinates(float pX, float pY)
	{
		final float[] point = { pX, pY };
		for (Entity e = this; e != null; e = e.mParent)
		{
			final float cx = e.getScaleCenterX(), cy = e.getScaleCenterY();
			final float dx = (point[0] - cx) * e.mScaleX, dy = (point[1] - cy) * e.mScaleY;
			final double r = Math.toRadians(e.mRotation);
			point[0] = e.mX + cx + (float) (dx * Math.cos(r) - dy * Math.sin(r));
			point[1] = e.mY + cy + (float) (dx * Math.sin(r) + dy * Math.cos(r));
		}
		return point;
	}

	public float[] convertSceneToLocalCoordinates(float pX, float pY)
	{
		final float[] point = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		final float cx = getScaleCenterX(), cy = getScaleCenterY();
		final float dx = point[0] - mX - cx, dy = point[1] - mY - cy;
		final double r = Math.toRadians(mRotation);
		point[0] = cx + (float) (dx * Math.cos(r) + dy * Math.sin(r)) / mScaleX;
		point[1] = cy + (float) (-dx * Math.sin(r) + dy * Math.cos(r)) / mScaleY;
		return point;
	}

	// Time

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }

	public void clearUpdateHandlers() { mUpdateHandlers.clear(); }

	public void registerEntityModifier(IEntityModifier pEntityModifier) { mEntityModifiers.add(pEntityModifier); }

	public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) { return mEntityModifiers.remove(pEntityModifier); }

	public void clearEntityModifiers() { mEntityModifiers.clear(); }

	public final void onUpdate(float pSecondsElapsed) { onManagedUpdate(pSecondsElapsed); }

	/** Runs the modifiers (dropping finished ones), the update handlers, then the children. */
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers))
		{
			if (mEntityModifiers.contains(modifier))
			{
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished())
				{
					mEntityModifiers.remove(modifier);
				}
			}
		}
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers))
		{
			if (mUpdateHandlers.contains(handler))
			{
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (Entity child : new ArrayList<Entity>(mChildren))
		{
			if (child.mParent == this)
			{
				child.onUpdate(pSecondsElapsed);
			}
		}
	}
}
