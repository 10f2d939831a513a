// Stand-in for AndEngine (no rendering): the scene-graph node type.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;

/** A node of the scene graph; {@link Entity} is its implementation. */
public interface IEntity
{
	IEntity getParent();

	boolean hasParent();

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	void detachChildren();

	boolean detachSelf();

	void sortChildren();

	int getChildCount();

	IEntity getChildByIndex(int pIndex);

	void setZIndex(int pZIndex);

	int getZIndex();

	float getX();

	float getY();

	void setX(float pX);

	void setY(float pY);

	void setRotation(float pRotation);

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	void onUpdate(float pSecondsElapsed);

	/** Maps a point of this entity into scene coordinates (through every ancestor's transform). */
	float[] convertLocalToSceneCoordinates(float pX, float pY);
}
