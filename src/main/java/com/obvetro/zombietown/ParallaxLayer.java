package com.obvetro.zombietown;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

/**
 * Scrolls its sprites sideways at rates relative to each other. The parallax value grows by the
 * change per second, and the camera's x adds to it through the scroll factor; each entity is
 * offset by that value times its own factor, wrapping within the layer's width when it repeats.
 */
public class ParallaxLayer extends Entity
{
	private final ArrayList<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();
	private final Camera mCamera;
	private final boolean mScrollable;
	private final float mLayerWidth;
	private float mParallaxValue;
	private float mParallaxChangePerSecond;
	private float mParallaxScrollFactor;

	public ParallaxLayer(Camera camera, boolean scrollable, float layerWidth)
	{
		mCamera = camera;
		mScrollable = scrollable;
		mLayerWidth = layerWidth;
	}

	public void setParallaxChangePerSecond(float changePerSecond)
	{
		mParallaxChangePerSecond = changePerSecond;
	}

	public void setParallaxScrollFactor(float scrollFactor)
	{
		mParallaxScrollFactor = scrollFactor;
	}

	public void attachParallaxEntity(ParallaxEntity parallaxEntity)
	{
		mParallaxEntities.add(parallaxEntity);
		attachChild(parallaxEntity.mSprite);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		mParallaxValue += mParallaxChangePerSecond * pSecondsElapsed;
		float value = mParallaxValue;
		if (mScrollable)
		{
			value += mCamera.getXMin() * mParallaxScrollFactor;
		}
		for (ParallaxEntity parallaxEntity : mParallaxEntities)
		{
			parallaxEntity.update(value, mLayerWidth);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	public static class ParallaxEntity
	{
		final float mParallaxFactor;
		final Sprite mSprite;
		final boolean mRepeat;
		private final float mStartX;

		public ParallaxEntity(float parallaxFactor, Sprite sprite, boolean repeat)
		{
			mParallaxFactor = parallaxFactor;
			mSprite = sprite;
			mRepeat = repeat;
			mStartX = sprite.getX();
		}

		/**
		 * Moves the entity left by value times its factor. A repeating entity that has left the
		 * layer on the left comes back in on the right, so x stays within the layer's width.
		 */
		void update(float value, float layerWidth)
		{
			float offset = value * mParallaxFactor;
			if (mRepeat)
			{
				offset = offset % layerWidth;
				if (offset < 0)
				{
					offset += layerWidth;
				}
			}
			float x = mStartX - offset;
			if (mRepeat && x + mSprite.getWidth() < 0)
			{
				x += layerWidth;
			}
			mSprite.setX(x);
		}
	}
}
