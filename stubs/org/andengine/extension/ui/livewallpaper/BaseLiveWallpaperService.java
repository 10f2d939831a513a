// Stand-in for AndEngine (no rendering): a live wallpaper service that runs a game's engine.
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * Builds the engine and goes through the game's start steps on create. While the wallpaper is
 * shown, a frame every 33 ms on the main looper updates the engine by the time since the last one.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface
{
	/**
	 * Frames come from posts to the main looper every 33 ms, unlike AndEngine, whose engine
	 * updates on its own update thread.
	 */
	private static final long FRAME_MILLIS = 33;

	protected org.andengine.engine.Engine mEngine;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mLastFrameMillis;
	private final Runnable mFrame = new Runnable()
	{
		@Override
		public void run()
		{
			final long now = SystemClock.uptimeMillis();
			mEngine.onUpdate((now - mLastFrameMillis) / 1000f);
			mLastFrameMillis = now;
			mHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	private interface Step
	{
		void run() throws Exception;
	}

	private static void run(Step pStep)
	{
		try
		{
			pStep.run();
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
		run(() -> onCreateResources(() -> run(() -> onCreateScene(scene -> {
			mEngine.setScene(scene);
			run(() -> onPopulateScene(scene, () -> {}));
		}))));
	}

	public org.andengine.engine.Engine getEngine() { return mEngine; }

	public TextureManager getTextureManager() { return mTextureManager; }

	public FontManager getFontManager() { return mFontManager; }

	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

	/** Starts the frame loop. */
	protected void onResume()
	{
		mHandler.removeCallbacks(mFrame);
		mLastFrameMillis = SystemClock.uptimeMillis();
		mHandler.postDelayed(mFrame, FRAME_MILLIS);
	}

	/** Stops the frame loop. */
	protected void onPause()
	{
		mHandler.removeCallbacks(mFrame);
	}

	/** Home-screen scrolling, as the wallpaper engine reports it. */
	public void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset)
	{
	}

	@Override
	public void onDestroy()
	{
		mHandler.removeCallbacks(mFrame);
		super.onDestroy();
	}

	@Override
	public WallpaperService.Engine onCreateEngine()
	{
		return new WallpaperService.Engine()
		{
			@Override
			public void onCreate(SurfaceHolder pSurfaceHolder)
			{
				super.onCreate(pSurfaceHolder);
				setTouchEventsEnabled(true);
			}

			@Override
			public void onVisibilityChanged(boolean pVisible)
			{
				if (pVisible)
				{
					BaseLiveWallpaperService.this.onResume();
				}
				else
				{
					BaseLiveWallpaperService.this.onPause();
				}
			}

			@Override
			public void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset)
			{
				BaseLiveWallpaperService.this.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
			}

			@Override
			public void onTouchEvent(MotionEvent pEvent)
			{
				mEngine.onTouch(pEvent);
			}
		};
	}
}
