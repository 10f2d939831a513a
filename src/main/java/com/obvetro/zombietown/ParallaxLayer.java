package com.obvetro.zombietown;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

/**
 * Scrolls its sprites sideways at rates relative to each other. The parallax value grows by the
 * change per second, and the camera's x adds to it through the scroll factor; each entity is
 * offset by that value times its own factor. A repeating entity is tiled across the layer's width
 * and wraps by its own width, so it always covers a view as wide as the layer less one tile.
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
		// Copies one sprite width apart, as the sprite's children, until the layer's width is filled.
		final Sprite sprite = parallaxEntity.mSprite;
		for (float x = sprite.getWidth(); parallaxEntity.mRepeat && x < mLayerWidth; x += sprite.getWidth())
		{
			sprite.attachChild(new Sprite(x, 0, sprite.getWidth(), sprite.getHeight(), sprite.getTextureRegion(),
					sprite.getVertexBufferObjectManager()));
		}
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
			parallaxEntity.update(value);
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
		 * Moves the entity left by value times its factor. A repeating entity moves by that offset
		 * wrapped to its own width, so its first tile never leaves its start by a whole width.
		 */
		void update(float value)
		{
			float offset = value * mParallaxFactor;
			if (mRepeat)
			{
				offset = offset % mSprite.getWidth();
				if (offset < 0)
				{
					offset += mSprite.getWidth();
				}
			}
			mSprite.setX(mStartX - offset);
		}
	}
}
