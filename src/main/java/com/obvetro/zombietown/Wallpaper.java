/*
 * Runs an Android live wallpaper built on AndEngine. It draws a layered seaside city with sky, sun
 * or moon, parallax hills and streets, walking zombies, a looping zeppelin, a billboard and cloud,
 * rain or snow layers, and tapping a zombie makes it splatter and adds to a kill score. The engine
 * calls onCreateEngineOptions, onCreateResources, onCreateScene and onPopulateScene in turn, and
 * the last registers a per-frame handler. That handler runs the trial check, touch kills, score
 * text, spawn tiers, hourly refresh, weather and the day/night swap. Nearly all state passes
 * through the default SharedPreferences, whose keys are written and re-read every frame, and a
 * touch only records the sprite so the handler can act on it.
 */
package com.obvetro.zombietown;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obvetro.sprites.Clouds;
import com.obvetro.sprites.CloudsLayer;
import com.obvetro.sprites.CloudsPool;
import com.obvetro.sprites.Explosion;
import com.obvetro.sprites.RainLayer;
import com.obvetro.sprites.SnowLayer;
import com.obvetro.sprites.SunLayer;
import com.obvetro.sprites.Zombie;
import com.obvetro.sprites.Zombie0;
import com.obvetro.sprites.Zombie2;
import com.obvetro.sprites.Zombie3;
import com.obvetro.sprites.Zombie4;
import com.obvetro.sprites.ZombieLayer;
import com.obvetro.sprites.ZombieLayer0;
import com.obvetro.sprites.ZombieLayer2;
import com.obvetro.sprites.ZombieLayer3;
import com.obvetro.sprites.ZombieLayer4;
import com.obvetro.sprites.ZombiePool;
import com.obvetro.sprites.ZombiePool0;
import com.obvetro.sprites.ZombiePool2;
import com.obvetro.sprites.ZombiePool3;
import com.obvetro.sprites.ZombiePool4;
import com.obvetro.utils.Weather;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * The service is itself the scene touch listener and the area touch listener; onCreateScene
 * registers it for both.
 */
public class Wallpaper extends BaseLiveWallpaperService implements IOnAreaTouchListener, IOnSceneTouchListener
{
	
	
	/**
	 * Set in onCreateEngineOptions. In landscape the two display sizes are swapped, so the camera
	 * keeps portrait proportions to match the fixed portrait orientation.
	 */
	public static int CAMERA_HEIGHT;
	public static int CAMERA_WIDTH;

	Vibrator vibrator;

	/**
	 * Static, so the camera and scene stay reachable without an instance; onDestroy ends the
	 * process, which discards them together with the sprite layers' static state.
	 */
	public static SmoothCamera mCamera;
	public static Scene mScene;
	Sound zombieSound1;
	Sound zombieSound2;
	Sound zombieSound3;
	Sound zombieSound4;
	private BitmapTextureAtlas Cloud_Atlas;
	private TextureRegion Cloud_Region;
	private BitmapTextureAtlas Sky_Atlas;
	private BitmapTextureAtlas Sky_Atlas2;
	Sprite SkySprite;
	Sprite SkySprite2;
	Sprite ZepSprite;
	Sprite OceanSprite;
	private ITextureRegion Sky_Region;
	private ITextureRegion Sky_Region2;
	private ITextureRegion Mountains_Region;
	private ITextureRegion Buildings_Region;
	private ITextureRegion Palms_Region;
	private ITextureRegion Shops_Region;
	private BitmapTextureAtlas Street_Atlas;
	private ITextureRegion Ocean_Region;
	private ITextureRegion Ground_Region;
	private ITiledTextureRegion Lighthouse_Region;
	private TextureRegion Sun_Region;
	private TextureRegion Moon_Region;
	private TextureRegion Rain_Region;
	private TextureRegion Snow_Region;
	private TextureRegion Zep_Region;
	Sprite BillSprite;
	BitmapTextureAtlas Billboard_Atlas;
	ITextureRegion Billboard_Region;
	/**
	 * Four splatter sets: explosion serves both the zombie_man and the zombie_pumpkin kills, while
	 * explosion2, 3 and 4 serve the woman, bike and cart zombies.
	 */
	Explosion explosion;
	Explosion explosion2;
	Explosion explosion3;
	Explosion explosion4;
	HUD hud;
	Sprite SunSprite;
	Sprite MoonSprite;
	TiledSprite LightSprite;
	private BitmapTextureAtlas City_Atlas;
	ParallaxLayer parallaxLayer;
	RainLayer rainLayer;
	SnowLayer snowLayer;
	IEntity cloudLayer;
	IEntity sunLayer;
	IUpdateHandler update;
	private BitmapTextureAtlas Zombie_Atlas;
	private TiledTextureRegion Zombie_Region;
	private TiledTextureRegion Zombie2_Region;
	private TiledTextureRegion Zombie3_Region;
	private TiledTextureRegion Zombie4_Region;
	private TiledTextureRegion Zombie0_Region;
	/**
	 * Last weatherInfo code for which the clouds were restarted. It starts at 0, so the first
	 * weather pass (code default 1) restarts them.
	 */
	private int oldWeather = 0;
	IEntity zombieLayer;
	IEntity zombieLayer2;
	IEntity zombieLayer3;
	IEntity zombieLayer4;
	IEntity zombieLayer0;
	private Text textZombiesKilled;
	private Font mFont;
	private Sprite CloudSprite;
	/**
	 * 1.0 in portrait and 1.2 in landscape. It selects the branch in onOffsetsChanged and is
	 * passed to the rain and snow layers when they restart.
	 */
	float zoomFactor = 1f;
	/**
	 * Starts at 0, so getWeatherService does its hourly work on the first frame unless the
	 * wallpaper starts during hour 0.
	 */
	int lastHour = 0;
	Resources res;
	Context mContext;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Written by onAreaTouched on a touch and read on the next frame by the killZombie methods;
	 * whichever method finds the matching zombie sets it back to null.
	 */
	AnimatedSprite touchedSprite;

	@Override
	public EngineOptions onCreateEngineOptions()
	{

		mContext = this;
		// Sets up the score service before the engine is built; onDestroy shuts it down.
		ScoreloopManagerSingleton.init(this, "YOUR_SCORELOOP_GAME_SECRET");
		
		res = getResources();
		// Portrait defaults, set before the try, so these values stay in place if reading the
		// configuration throws.
		CAMERA_HEIGHT = res.getDisplayMetrics().heightPixels;
		CAMERA_WIDTH = res.getDisplayMetrics().widthPixels;
		zoomFactor = 1.0f;
		try
		{
		if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			CAMERA_HEIGHT = res.getDisplayMetrics().heightPixels;
			CAMERA_WIDTH = res.getDisplayMetrics().widthPixels;
			zoomFactor = 1.0f;
		}
		if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Landscape: widthPixels is the long side here, so it goes into CAMERA_HEIGHT, and the
			// view is zoomed by 1.2.
			CAMERA_HEIGHT = res.getDisplayMetrics().widthPixels;
			CAMERA_WIDTH = res.getDisplayMetrics().heightPixels;
			zoomFactor = 1.2f;

		}
		}catch(Exception e){}
		// The last three arguments are the maximum X speed, the maximum Y speed and the zoom
		// change rate. Example: CAMERA_HEIGHT 800 gives an X speed of 800/10 + 60 = 140 units per
		// second as the camera chases its target.
		mCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, (CAMERA_HEIGHT / 10) + 60, 380, 3);
		mCamera.setBoundsEnabled(true);
		// The world is a CAMERA_HEIGHT square, because onCreateScene scales the scene so the
		// 1024-high city art fills the camera height. The camera pans sideways inside it.
		mCamera.setBounds(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT);
		hud = new HUD();

		// Any orientation other than portrait, undefined included, gets the 1.2 zoom.
		if (res.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
		{

			mCamera.setZoomFactor(1.2f);

		}

		// The resolution policy uses the already swapped camera size, so the view keeps a portrait
		// ratio even in landscape.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH,
				CAMERA_HEIGHT), mCamera);
		engineOptions.getAudioOptions().setNeedsSound(true);

		return engineOptions;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception
	{

		// One shared editor serves every method; each change is committed at once, so values read
		// back later in the same frame are current.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		
		// Stores the current hour before the day/night test below reads it.
		getHourOfTheDay();

		
		// && binds tighter than ||, so night needs nightEnabled and an hour of 20–23 or 0–5.
		// Example: hour 21 with nightEnabled true loads night art; with nightEnabled false the day
		// art loads at any hour.
		if (prefs.getInt("hour", 0) > 19 && prefs.getBoolean("nightEnabled", false) || prefs.getInt("hour", 0) < 6
				&& prefs.getBoolean("nightEnabled", false))
		{
			loadNightTextures();
			// The "night" flag is read by towerSetup to pick the lighthouse tile.
			editor.putBoolean("night", true);
		}
		else
		{
			loadDayTextures();
			editor.putBoolean("night", false);
		}
		editor.commit();

		FontFactory.setAssetBasePath("font/");
		final ITexture mFontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// Font is 36 px in one fixed color from assets/font/, held in the 256×256 texture above.
		mFont = FontFactory.createFromAsset(getFontManager(), mFontTexture, getAssets(), "ozone.ttf", 36, true, Color.parseColor("#ebeb00"));
		mFont.load();

		// Cloud, zeppelin, raindrop and snowflake share one 512×512 atlas at fixed offsets. Each
		// image must fit its slot, or it overlaps the next region.
		Cloud_Atlas = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Cloud_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Cloud_Atlas, getAssets(), "gfx/day_cloud.png", 0, 0);
		Zep_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Cloud_Atlas, getAssets(), "gfx/zeppelin.png", 0, 100);
		Rain_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Cloud_Atlas, getAssets(), "gfx/raindrop.png", 0, 400);
		Snow_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Cloud_Atlas, getAssets(), "gfx/snowflake.png", 10, 400);
		Cloud_Atlas.load();


		Billboard_Atlas = new BitmapTextureAtlas(getTextureManager(), 256, 256);
		Billboard_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Billboard_Atlas, getAssets(), "gfx/bill.png", 0, 0);
		Billboard_Atlas.load();
		
		Zombie_Atlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each zombie sheet is cut into 4 frames in one row (the pumpkin sheet into 5), packed at
		// fixed offsets in one 1024×1024 atlas.
		Zombie_Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Zombie_Atlas, getAssets(), "gfx/zombie_man.png", 0, 0, 4, 1);
		Zombie2_Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Zombie_Atlas, getAssets(), "gfx/zombie_woman.png", 450, 0, 4, 1);
		Zombie4_Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Zombie_Atlas, getAssets(), "gfx/zombie_cart.png", 0, 160, 4, 1);
		Zombie3_Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Zombie_Atlas, getAssets(), "gfx/zombie_bike.png", 0, 300, 4, 1);
		Zombie0_Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Zombie_Atlas, getAssets(), "gfx/zombie_pumpkin.png", 0, 600, 5, 1);
		
		Zombie_Atlas.load();

		// Both weather flags start false, so the first weather pass attaches a rain or snow layer
		// even if an earlier run left a flag true.
		editor.putBoolean("rain", false);
		editor.putBoolean("snow", false);
		editor.commit();
		
		// A failed sound load is ignored, so resource creation still reaches its callback.
		try
		{
		zombieSound1 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sfx/zombie1.ogg");
		zombieSound2 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sfx/zombie1.ogg");
		zombieSound3 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "sfx/zombie1.ogg");
		zombieSound4 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "sfx/zombie1.ogg");
		} catch (Exception e){}
		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		
		// Must come last; it lets the engine go on to onCreateScene with every texture loaded.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception
	{
		mScene = new Scene();
		
		// Builds every layer from the textures and the stored hour set in onCreateResources.
		setupScene();

		mScene.setOnSceneTouchListener(this);
		// The area touched on action down keeps getting the rest of that gesture's events.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		mScene.setOnAreaTouchListener(this);
		// Scales the scene so the 1024-high city atlas fills the camera. Example: camera height
		// 800 gives 800 / 1024 = 0.78125.
		mScene.setScale(mCamera.getHeight() / City_Atlas.getHeight());

		pOnCreateSceneCallback.onCreateSceneFinished(mScene);

	}

	@Override
	public void onPopulateScene(final Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception
	{

		pOnPopulateSceneCallback.onPopulateSceneFinished();

		// The handler runs once per engine update, so each step below repeats every frame.
		update = new IUpdateHandler()
		{

			@Override
			public void reset()
			{

			}

			@Override
			public void onUpdate(float pSecondsElapsed)
			{
				// Order matters: kills run before the score text and spawn tiers read "kill", and
				// getWeatherService refreshes the stored hour before skySetup reads it in the same
				// frame.
				trialMode();
				updateZombies();
				textControl();
				zombieControl();
				getWeatherService();
				enableWeather();
				skySetup();

			}

		};

		mScene.registerUpdateHandler(update);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{

		// Returns false so scene touches are not consumed; zombie taps arrive through
		// onAreaTouched.
		return false;
	}

	/**
	 * This only records the touched sprite. The kill happens on the next update, when killZombie*
	 * finds the zombie whose sprite is the same object as touchedSprite. The zeppelin and billboard
	 * override their own onAreaTouched and return true.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{

		if (pSceneTouchEvent.isActionDown())
		{
			// Casts to AnimatedSprite, so every touch area that reaches this listener has to be
			// one. The sprite is only matched by identity in killZombie*.
			touchedSprite = (AnimatedSprite) pTouchArea;
			vibrateControl();

			// Consuming action down also ends handling of that down event here; other actions fall
			// through as unhandled.
			return true;
		}
		return false;
	}

	@Override
	public void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset)
	{
		try
		{
			if (zoomFactor != 1.0f)
			{

				// Landscape pan. Example: CAMERA_HEIGHT 1280 with zoom 1.2 gives widthOffsetSize
				// 256, so toX = 512 + 256 × pXOffset, which runs 512…768 as the launcher page
				// offset runs 0…1.
				final float widthOffsetSize = zoomFactor * CAMERA_HEIGHT - CAMERA_HEIGHT;
				final int toX = (int) ((CAMERA_HEIGHT - widthOffsetSize) / 2f + widthOffsetSize * pXOffset);
				// A new bare Entity serves as the chase target each time; SmoothCamera moves
				// toward it at its capped speed instead of jumping.
				Entity en = new Entity();
				mCamera.setChaseEntity(en);
				// CAMERA_HEIGHT / 2 is integer division before the 1.3 factor: 1280 gives 640 ×
				// 1.3 = 832.
				en.setPosition(toX, CAMERA_HEIGHT / 2 * 1.3f);

			}

			else
			{

				// Portrait pan. Example: CAMERA_HEIGHT 800 and CAMERA_WIDTH 480 give 320, so the
				// center moves from 240 to 560 and the view's right edge reaches 800, the edge of
				// the square world.
				final int totalWidthOffset = CAMERA_HEIGHT - CAMERA_WIDTH;
				final int toX = (int) ((totalWidthOffset * pXOffset) + (CAMERA_WIDTH / 2));
				Entity en = new Entity();
				mCamera.setChaseEntity(en);
				en.setPosition(toX, (CAMERA_HEIGHT / 2));

			}
			// The billboard drifts at 0.6 of the launcher's pixel offset from x 512. If this runs
			// before the scene exists, the exception is swallowed.
			BillSprite.setX(512 + pXPixelOffset * 0.6f);
		}
		catch (Exception e)
		{
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
        
		try
		{
			// Only the zoom factor changes on rotation; CAMERA_WIDTH and CAMERA_HEIGHT keep their
			// values from onCreateEngineOptions.
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				zoomFactor = 1.0f;
				// Restarts rain only when the "rain" flag says its layer is active. Each restart
				// has its own try, so a failed rain restart does not stop the snow restart or the
				// zoom change.
				if (prefs.getBoolean("rain", true))
				{
					try
					{
						RainLayer.purgeAndRestart(zoomFactor);
					}
					catch (Exception e)
					{
					}
				}
				if (prefs.getBoolean("snow", true))
				{
					try
					{
						SnowLayer.purgeAndRestart(zoomFactor);
					}
					catch (Exception e)
					{
					}
				}
				// The chase target set in onOffsetsChanged is only recomputed with the new zoom on
				// the next offset change.
				mCamera.setZoomFactor(zoomFactor);

			}
			else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				zoomFactor = 1.2f;
				if (prefs.getBoolean("rain", true))
				{
					try
					{
						RainLayer.purgeAndRestart(zoomFactor);
					}
					catch (Exception e)
					{
					}
				}
				if (prefs.getBoolean("snow", true))
				{
					try
					{
						SnowLayer.purgeAndRestart(zoomFactor);
					}
					catch (Exception e)
					{
					}
				}
				mCamera.setZoomFactor(zoomFactor);
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

	}

	@Override
	protected synchronized void onResume()
	{
		super.onResume();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		ScoreloopManagerSingleton.destroy();
		// Ends the whole process after shutdown, so the next start rebuilds every static field
		// from scratch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void getWeatherService()
	{

		// Called every frame, but the work below only runs when the hour differs from lastHour, so
		// about once per hour.
		final Calendar calendar = Calendar.getInstance();
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour != lastHour)
		{
			lastHour = hour;
			// Keeps the stored "hour" current, which the day/night test in skySetup reads on the
			// same frame.
			getHourOfTheDay();
			// Re-checks the unlock package hourly and may clear weatherEnabled before the check
			// below.
			isKeyInstalled("com.obvetro.zombietownfull");
			if (prefs.getBoolean("weatherEnabled", false))
			{
				// Starts the Weather service each hour; rain, snow and cloud control read the
				// "weatherInfo" code from the preferences.
				startService(new Intent(this, Weather.class));
			}
		}
	}

	private void enableWeather()
	{
		// With weather off, every frame clears the HUD and the rain and snow flags.
		if (prefs.getBoolean("weatherEnabled", false))

		{

			rainControl();
			snowControl();
			cloudControl();
		}

		else
		{
			clearWeather();

		}
	}

	/** Empties the HUD and clears the "rain" and "snow" flags, so the next weather pass attaches a layer. */
	private void clearWeather()
	{
		hud.detachChildren();
		editor.putBoolean("rain", false);
		editor.putBoolean("snow", false);
		editor.commit();
	}

	private void rainControl()
	{
		// Codes 4, 6 and 7 turn rain on and codes 1, 2, 3 and 5 turn it off; any other code leaves
		// rain as it is. A missing code counts as 1.
		if (prefs.getInt("weatherInfo", 1) == 4)
		{
			if (!prefs.getBoolean("rain", false))
			{
				// Acts only when the flag is false, so the HUD is rebuilt once per change, not
				// each frame. detachChildren also drops the snow layer.
				hud.detachChildren();
				editor.putBoolean("rain", true);
				editor.commit();
				hud.attachChild(rainLayer);
				mCamera.setHUD(hud);
				// Restarts the drops sized for the current zoom after the layer is attached and
				// the HUD is set on the camera.
				RainLayer.purgeAndRestart(zoomFactor);
			}
		}

		else if (prefs.getInt("weatherInfo", 1) == 6)
		{
			if (!prefs.getBoolean("rain", false))
			{
				hud.detachChildren();
				editor.putBoolean("rain", true);
				editor.commit();
				hud.attachChild(rainLayer);
				mCamera.setHUD(hud);
				RainLayer.purgeAndRestart(zoomFactor);
			}
		}
		else if (prefs.getInt("weatherInfo", 1) == 7)
		{
			if (!prefs.getBoolean("rain", false))
			{
				hud.detachChildren();
				editor.putBoolean("rain", true);
				editor.commit();
				hud.attachChild(rainLayer);
				mCamera.setHUD(hud);
				RainLayer.purgeAndRestart(zoomFactor);
			}
		}
		else if (prefs.getInt("weatherInfo", 1) == 1)
		{
			// Code 1 and the other off codes detach only the rain layer, so a snow layer attached
			// to the HUD stays.
			if (prefs.getBoolean("rain", true))
			{
				hud.detachChild(rainLayer);
				editor.putBoolean("rain", false);
				editor.commit();
			}
		}
		else if (prefs.getInt("weatherInfo", 1) == 2)
		{
			if (prefs.getBoolean("rain", true))
			{
				hud.detachChild(rainLayer);
				editor.putBoolean("rain", false);
				editor.commit();
			}
		}
		else if (prefs.getInt("weatherInfo", 1) == 3)
		{
			if (prefs.getBoolean("rain", true))
			{

				hud.detachChild(rainLayer);
				editor.putBoolean("rain", false);
				editor.commit();

			}
		}
		else if (prefs.getInt("weatherInfo", 1) == 5)
		{
			if (prefs.getBoolean("rain", true))
			{

				hud.detachChild(rainLayer);
				editor.putBoolean("rain", false);
				editor.commit();

			}
		}
	}

	private void cloudControl()
	{

		int weather = prefs.getInt("weatherInfo", 1);
		// Any change of code restarts the clouds. enableWeather calls this after rain and snow
		// control, in the same pass.
		if (oldWeather != weather)
		{
			CloudsLayer.purgeAndRestart();
			oldWeather = weather;
		}

	}

	private void snowControl()
	{
		// Code 5 is snow. Example: a change from 4 to 5 first lets rainControl detach the rain
		// layer, then this attaches snow after clearing the HUD.
		if (prefs.getInt("weatherInfo", 1) == 5)
		{
			if (!prefs.getBoolean("snow", false))
			{
				editor.putBoolean("snow", true);
				editor.commit();
				hud.detachChildren();
				hud.attachChild(snowLayer);
				mCamera.setHUD(hud);
				SnowLayer.purgeAndRestart(zoomFactor);
			}
		}
		// Any code other than 5 detaches snow, but only if the flag says it is on.
		if (prefs.getInt("weatherInfo", 1) != 5)
		{
			if (prefs.getBoolean("snow", false))
			{
				hud.detachChild(snowLayer);
				editor.putBoolean("snow", false);
				editor.commit();
			}
		}
	}

	private void textControl()
	{
		if (prefs.getBoolean("gameEnabled", false))
		{
			// Example: a "kill" value of 42 shows "42 Killz". The text holds 11 characters, enough
			// for a five-digit count plus " Killz".
			textZombiesKilled.setText(String.valueOf(prefs.getInt("kill", 0)) + " Killz");
		}
		else
		{
			textZombiesKilled.setText("  Go Pro!!!");
		}

	}

	private void zombieControl()
	{

		// Tiers by score: above 199 the woman layer runs, above 999 the bike layer, above 1999 the
		// cart layer. A stopped layer is restarted on the next frame. The man layer is started in
		// zombieSetup and has no tier.
		if (prefs.getInt("kill", 0) > 199)
		{
			if (!ZombieLayer2.isRunning())
			{
				ZombieLayer2.purgeAndRestart();
			}

		}
		if (prefs.getInt("kill", 0) > 999)
		{
			if (!ZombieLayer3.isRunning())
			{
				ZombieLayer3.purgeAndRestart();
			}

		}
		if (prefs.getInt("kill", 0) > 1999)
		{
			if (!ZombieLayer4.isRunning())
			{
				ZombieLayer4.purgeAndRestart();
			}
		}
	}

	public void soundControl(int zombieSound)
	{

		// Ids 1–4 pick a sound; any other id and a disabled sound setting play nothing.
		if (prefs.getBoolean("soundEnabled", false))
		{

			switch (zombieSound)
			{
				case 1:
					zombieSound1.play();

					break;
				case 2:
					zombieSound2.play();
					break;
				case 3:
					zombieSound3.play();
					break;
				case 4:
					zombieSound4.play();
					break;

				default:
					break;
			}

		}
	}

	private void vibrateControl()
	{
		if (prefs.getBoolean("vibrateEnabled", false))
		{
			// A 30 ms buzz on each zombie tap when vibration is enabled.
			vibrator.vibrate(30);
		}

	}

	private void gameControl(int zombieType)
	{
		// Points equal the type number and are added only while the game is enabled. Example:
		// "kill" 198 plus a cart kill (4) gives 202, and zombieControl starts the woman layer
		// later in the same frame.
		if (prefs.getBoolean("gameEnabled", false))
		{
			switch (zombieType)
			{
				case 1:
					editor.putInt("kill", prefs.getInt("kill", 0) + 1);
					editor.commit();
					break;
				case 2:
					editor.putInt("kill", prefs.getInt("kill", 0) + 2);
					editor.commit();
					break;
				case 3:
					editor.putInt("kill", prefs.getInt("kill", 0) + 3);
					editor.commit();
					break;
				case 4:
					editor.putInt("kill", prefs.getInt("kill", 0) + 4);
					editor.commit();
					break;

				default:
					break;
			}

		}
	}

	private void setupScene()

	{
		// Same night rule as in onCreateResources. Z order across the scene: sky 1, sun or moon
		// layer and ocean 2, parallax city 3, zeppelin 4, zombie layers 5–8, clouds 10, billboard
		// 18.
		if (prefs.getInt("hour", 0) > 19 && prefs.getBoolean("nightEnabled", false) || prefs.getInt("hour", 0) < 6
				&& prefs.getBoolean("nightEnabled", false))
		{
			SkySprite2 = new Sprite(0.0f, 0.0f, Sky_Region2.getWidth(), Sky_Region2.getHeight(), Sky_Region2, getVertexBufferObjectManager());
			MoonSprite = new Sprite(0.0f, 0.0f, Moon_Region.getWidth(), Moon_Region.getHeight(), Moon_Region, getVertexBufferObjectManager());
			OceanSprite = new Sprite(0, 470, Ocean_Region.getWidth(), Ocean_Region.getHeight(), Ocean_Region, getVertexBufferObjectManager());
			SkySprite2.setZIndex(1);
			mScene.attachChild(SkySprite2);
			// SunLayer is given the moon sprite here; the day branch gives it the sun sprite.
			sunLayer = new SunLayer(this, MoonSprite);
			sunLayer.setZIndex(2);
			mScene.attachChild(sunLayer);
			SunLayer.purgeAndRestart();
			OceanSprite.setZIndex(2);
			mScene.attachChild(OceanSprite);
			parallaxSetup(false);
		}
		else
		{
			SkySprite = new Sprite(0.0f, 0.0f, Sky_Region.getWidth(), Sky_Region.getHeight(), Sky_Region, getVertexBufferObjectManager());
			SunSprite = new Sprite(0.0f, 0.0f, Sun_Region.getWidth(), Sun_Region.getHeight(), Sun_Region, getVertexBufferObjectManager());
			OceanSprite = new Sprite(0, 470, Ocean_Region.getWidth(), Ocean_Region.getHeight(), Ocean_Region, getVertexBufferObjectManager());
			mScene.detachChild(OceanSprite);
			sunLayer = new SunLayer(this, SunSprite);
			SkySprite.setZIndex(1);
			mScene.attachChild(SkySprite);
			sunLayer.setZIndex(2);
			mScene.attachChild(sunLayer);
			SunLayer.purgeAndRestart();
			OceanSprite.setZIndex(2);
			mScene.attachChild(OceanSprite);
			
			parallaxSetup(true);
		}
		
		// The remaining builders need the scene and the loaded textures; billboard, zombies,
		// zeppelin and explosions are built only once, because skySetup rebuilds only sky, sun or
		// moon, ocean, city and weather.
		billboardSetup();
		zombieSetup();
		zepSetup();
		weatherSetup();
		xplodeSetup();
		// Applies every z index set above after all children are attached.
		mScene.sortChildren();

	}

	private void skySetup()
	{

		if (prefs.getInt("hour", 0) > 19 && prefs.getBoolean("nightEnabled", false) || prefs.getInt("hour", 0) < 6
				&& prefs.getBoolean("nightEnabled", false))
		{
			// A null night atlas means night art is not loaded yet. Each swap loads one sky atlas
			// and nulls the other, so this block runs once per change of day or night.
			if (Sky_Atlas2 == null)
			{

				// "night" is committed before parallaxSetup, so towerSetup picks the lit
				// lighthouse tile.
				editor.putBoolean("night", true);
				editor.commit();
				
				// Old sky pieces are detached before the loader unloads the city and street
				// textures they use.
				mScene.detachChild(SkySprite);
				mScene.detachChild(sunLayer);
				mScene.detachChild(parallaxLayer);
				mScene.detachChild(OceanSprite);

				loadNightTextures();

				SkySprite2 = new Sprite(0.0f, 0.0f, Sky_Region2.getWidth(), Sky_Region2.getHeight(), Sky_Region2, getVertexBufferObjectManager());
				MoonSprite = new Sprite(0.0f, 0.0f, Moon_Region.getWidth(), Moon_Region.getHeight(), Moon_Region, getVertexBufferObjectManager());
				OceanSprite = new Sprite(0, 470, Ocean_Region.getWidth(), Ocean_Region.getHeight(), Ocean_Region, getVertexBufferObjectManager());
				SkySprite2.setZIndex(1);
				mScene.attachChild(SkySprite2);
				sunLayer = new SunLayer(this, MoonSprite);
				sunLayer.setZIndex(2);
				mScene.attachChild(sunLayer);
				SunLayer.purgeAndRestart();
				OceanSprite.setZIndex(2);
				mScene.attachChild(OceanSprite);
				parallaxSetup(false);
				// Rebuilds clouds and the rain and snow layers; clearWeather inside it makes the
				// next weather pass attach the new layer.
				weatherSetup();
				mScene.sortChildren();
				// The day sky atlas is freed only after the night sprites exist, and nulling it
				// arms the swap back to day.
				if (Sky_Atlas != null)
				{
					Sky_Atlas.unload();
					Sky_Atlas = null;
				}

			}

		}

		else
		{
			// Mirror of the night swap: a null day atlas means the day art is not loaded yet.
			if (Sky_Atlas == null)
			{

				editor.putBoolean("night", false);
				editor.commit();
				
				mScene.detachChild(SkySprite2);
				mScene.detachChild(sunLayer);
				mScene.detachChild(parallaxLayer);
				mScene.detachChild(OceanSprite);
				
				loadDayTextures();
				
				SkySprite = new Sprite(0.0f, 0.0f, Sky_Region.getWidth(), Sky_Region.getHeight(), Sky_Region, getVertexBufferObjectManager());
				SunSprite = new Sprite(0.0f, 0.0f, Sun_Region.getWidth(), Sun_Region.getHeight(), Sun_Region, getVertexBufferObjectManager());
				OceanSprite = new Sprite(0, 470, Ocean_Region.getWidth(), Ocean_Region.getHeight(), Ocean_Region, getVertexBufferObjectManager());
				sunLayer = new SunLayer(this, SunSprite);
				SkySprite.setZIndex(1);
				mScene.attachChild(SkySprite);
				sunLayer.setZIndex(2);
				mScene.attachChild(sunLayer);
				SunLayer.purgeAndRestart();
				OceanSprite.setZIndex(2);
				mScene.attachChild(OceanSprite);
				parallaxSetup(true);
				weatherSetup();
				mScene.sortChildren();
				if (Sky_Atlas2 != null)
				{
					Sky_Atlas2.unload();
					Sky_Atlas2 = null;
				}

			}
		}
	}

	private void parallaxSetup(boolean isDay)
	{
		// A new parallax layer is built on every call and replaces the one detached by skySetup.
		parallaxLayer = new ParallaxLayer(mCamera, true, 2024);
		VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();
		parallaxLayer.setParallaxChangePerSecond(1.0f);
		parallaxLayer.setParallaxScrollFactor(0.3f);

		// Y positions are in the scene's 1024-high units before scaling: hills 330, houses 390,
		// palms 510, shops 570, ground 911.
		final Sprite MountainSprite = new Sprite(0, 330, Mountains_Region.getWidth(), Mountains_Region.getHeight(), Mountains_Region,
				vertexBufferObjectManager);
		final Sprite BuildingSprite = new Sprite(0, 390, Buildings_Region.getWidth(), Buildings_Region.getHeight(), Buildings_Region,
				vertexBufferObjectManager);
		final Sprite PalmsSprite = new Sprite(0, 510, Palms_Region.getWidth(), Palms_Region.getHeight(), Palms_Region, vertexBufferObjectManager);
		final Sprite ShopSprite = new Sprite(0, 570, Shops_Region.getWidth(), Shops_Region.getHeight(), Shops_Region, vertexBufferObjectManager);
		final Sprite GroundSprite = new Sprite(0, 911, Ground_Region.getWidth(), Ground_Region.getHeight(), Ground_Region, vertexBufferObjectManager);

		// Factors run from 1 for the hills to 5 for the ground, with the shops at 4. The ground is
		// attached before the shops.
		parallaxLayer.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(1.0f, MountainSprite, true));
		parallaxLayer.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(2.0f, BuildingSprite, true));
		parallaxLayer.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(3.0f, PalmsSprite, true));
		parallaxLayer.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(5.0f, GroundSprite, true));
		parallaxLayer.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(4.0f, ShopSprite, true));

		// The lighthouse is a child of the hill sprite, so it moves with that parallax layer.
		towerSetup(MountainSprite);

	
		parallaxLayer.setZIndex(3);
		mScene.attachChild(parallaxLayer);

	}

	private void zepSetup()
	{

		// Tapping the zeppelin opens AchievementUpdate while the game is enabled, and the store
		// page for the full package otherwise.
		ZepSprite = new Sprite(900, 130, Zep_Region.getWidth(), Zep_Region.getHeight(), Zep_Region, getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				Intent intent;

				if (prefs.getBoolean("gameEnabled", false))
				{
					intent = new Intent(Wallpaper.this, AchievementUpdate.class);

				}
				else
				{
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obvetro.zombietownfull"));

				}
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Wallpaper.this.startActivity(intent);

				return true;

			}
		};
		// The score text is a child of the zeppelin, so it flies with it; setScale stretches it to
		// twice its height.
		textZombiesKilled = new Text(65, 34, mFont, " Killz", "XXXXX Killz".length(), getVertexBufferObjectManager());
		textZombiesKilled.setScale(1.f, 2f);
		ZepSprite.attachChild(textZombiesKilled);
		ZepSprite.setPosition(1200, 150);
		ZepSprite.setZIndex(4);
		// Flies from x 1210 to −400 over 150 seconds and loops forever.
		MoveXModifier mod = new MoveXModifier(150.f, 1210, -400);
		LoopEntityModifier loop = new LoopEntityModifier(mod);
		ZepSprite.registerEntityModifier(loop);
		mScene.attachChild(ZepSprite);
		// The zeppelin must be a registered touch area for its onAreaTouched override to fire.
		mScene.registerTouchArea(ZepSprite);

	}

	private void towerSetup(Sprite MountainSprite)
	{
		LightSprite = new TiledSprite(80, 30, Lighthouse_Region, getVertexBufferObjectManager());
		// Tile 1 of the two-tile lighthouse is used at night and tile 0 by day, taken from the
		// committed "night" flag.
		if (prefs.getBoolean("night", false))
		{
			LightSprite.setCurrentTileIndex(1);
		}
		else
		{
			LightSprite.setCurrentTileIndex(0);
		}
		MountainSprite.attachChild(LightSprite);
	}

	private void billboardSetup()
	{
		BillSprite = new Sprite(512, 350, Billboard_Region, getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				Intent intent;
				// Tapping the billboard opens Offers without pro and the ZombieTown activity with
				// pro.
				if (!prefs.getBoolean("proEnabled", false))
				{
					intent = new Intent(Wallpaper.this, Offers.class);
				}
				else
				{
					intent = new Intent(Wallpaper.this, ZombieTown.class);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Wallpaper.this.startActivity(intent);

				return true;

			}
		};
		
		// Z index 18 keeps the billboard above every other scene child, including the clouds.
		BillSprite.setZIndex(18);
		BillSprite.setScaleX(1.5f);
		mScene.attachChild(BillSprite);

		mScene.registerTouchArea(BillSprite);

	}

	private void zombieSetup()
	{
		zombieLayer = new ZombieLayer(Zombie_Region, getVertexBufferObjectManager());

		zombieLayer2 = new ZombieLayer2(Zombie2_Region, getVertexBufferObjectManager());

		zombieLayer3 = new ZombieLayer3(Zombie3_Region, getVertexBufferObjectManager());

		zombieLayer4 = new ZombieLayer4(Zombie4_Region, getVertexBufferObjectManager());

		zombieLayer0 = new ZombieLayer0(Zombie0_Region, getVertexBufferObjectManager());

		zombieLayer3.setZIndex(8);
		// Z order from back to front: cart 5, woman and pumpkin 6, man 7, bike 8.
		zombieLayer2.setZIndex(6);
		zombieLayer.setZIndex(7);
		zombieLayer4.setZIndex(5);
		zombieLayer0.setZIndex(6);
		mScene.attachChild(zombieLayer4);
		mScene.attachChild(zombieLayer3);
		mScene.attachChild(zombieLayer2);
		mScene.attachChild(zombieLayer);
		mScene.attachChild(zombieLayer0);
		mScene.sortChildren();
		// Only the man layer starts here; zombieControl starts the woman, bike and cart layers by
		// score, and trialMode handles the pumpkin layer.
		ZombieLayer.purgeAndRestart();
		final Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so October logs as 9.
		Log.e("month", String.valueOf(month));

		// trialMode keeps this layer in step with the month afterward.
		if (month == Calendar.OCTOBER)
		{
			ZombieLayer0.purgeAndRestart();
		}
	}

	private void weatherSetup()
	{
		// Drops the previous cloud layer before a new one is built; skySetup relies on this when
		// it calls weatherSetup again.
		mScene.detachChild(cloudLayer);
		CloudSprite = new Sprite(0, 0, Cloud_Region, getVertexBufferObjectManager());

		cloudLayer = new CloudsLayer(this, CloudSprite);
		cloudLayer.setZIndex(10);
		mScene.attachChild(cloudLayer);

		Sprite RainSprite = new Sprite(0, 0, Rain_Region.getWidth(), Rain_Region.getHeight(), Rain_Region, getVertexBufferObjectManager());
		Sprite SnowSprite = new Sprite(0, 0, Snow_Region.getWidth(), Snow_Region.getHeight(), Snow_Region, getVertexBufferObjectManager());

		// The HUD may still hold the layer made before this one: clear it and both flags, so the
		// next weather pass attaches the new layer for the current code.
		clearWeather();
		// The new snow and rain layers are not attached here; rainControl or snowControl adds one
		// to the HUD once clearWeather has reset the flags.
		snowLayer = new SnowLayer(SnowSprite);
		snowLayer.setZIndex(11);

		rainLayer = new RainLayer(RainSprite);
		rainLayer.setZIndex(12);
		

		CloudsLayer.purgeAndRestart();
		
	}

	private void xplodeSetup()
	{
		// The splatter and every body part share one 512×512 atlas at fixed offsets, loaded once.
		BitmapTextureAtlas Xplode_Atlas = new BitmapTextureAtlas(getTextureManager(), 512, 512);
		ITextureRegion Xplode_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/splatter.png", 0, 0);
		ITextureRegion Part_Leg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/part_leg.png", 25, 0);
		ITextureRegion Part_Arm = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/part_arm.png", 52, 0);
		ITextureRegion Part_Head = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/part_head.png", 105, 0);
		ITextureRegion Part_Guts = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/part_guts.png", 155, 0);
		ITextureRegion Part_Bone = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/part_bone.png", 210, 0);
		ITextureRegion Part_Cart = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/part_cart.png", 0, 60);
		ITextureRegion Part_Stomach = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/part_stomach.png", 80, 60);
		ITextureRegion Part_Lungs = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/part_lungs.png", 120, 60);
		ITextureRegion Part_Wheel = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/part_wheel.png", 155, 60);
		ITextureRegion Part_Meat = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/part_meat.png", 185, 60);
		ITextureRegion Part_Meat2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/part_meat2.png", 185, 92);
		ITextureRegion Part_Eye = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Xplode_Atlas, getAssets(), "gfx/part_eye.png", 185, 150);

		Xplode_Atlas.load();

		Sprite xplode = new Sprite(0, 0, Xplode_Region, getVertexBufferObjectManager());

		Sprite leg = new Sprite(0, 0, Part_Leg, getVertexBufferObjectManager());

		Sprite arm = new Sprite(0, 0, Part_Arm, getVertexBufferObjectManager());

		Sprite head = new Sprite(0, 0, Part_Head, getVertexBufferObjectManager());

		Sprite gut = new Sprite(0, 0, Part_Guts, getVertexBufferObjectManager());

		Sprite bone = new Sprite(0, 0, Part_Bone, getVertexBufferObjectManager());

		Sprite cart = new Sprite(0, 0, Part_Cart, getVertexBufferObjectManager());

		Sprite eye = new Sprite(0, 0, Part_Eye, getVertexBufferObjectManager());

		Sprite lungs = new Sprite(0, 0, Part_Lungs, getVertexBufferObjectManager());

		Sprite meat = new Sprite(0, 0, Part_Meat, getVertexBufferObjectManager());

		Sprite meat2 = new Sprite(0, 0, Part_Meat2, getVertexBufferObjectManager());

		Sprite stomach = new Sprite(0, 0, Part_Stomach, getVertexBufferObjectManager());

		Sprite wheel = new Sprite(0, 0, Part_Wheel, getVertexBufferObjectManager());

		// The four sets reuse the same Sprite objects, the splatter in all four and most parts in
		// more than one.
		explosion = new Explosion(xplode, leg, arm, eye, gut, meat, head);

		explosion2 = new Explosion(xplode, arm, leg, lungs, bone, meat2, stomach);

		explosion3 = new Explosion(xplode, leg, head, bone, arm, gut, wheel);

		explosion4 = new Explosion(xplode, lungs, eye, cart, arm, stomach, bone);

	}

	public void updateZombies()
	{

		// Holds the service's monitor across all five kill passes of one frame.
		synchronized (this)
		{
			// The first layer that matches touchedSprite clears it. A touch kills at most one
			// zombie per frame, checked in this order.
			killZombie1();
			killZombie2();
			killZombie3();
			killZombie4();
			killZombie0();
		}
	}

	private void killZombie4()
	{
		// Removing through the iterator keeps the layer's collection consistent during the walk.
		final Iterator<Zombie4> zombieIt4 = ZombieLayer4.getIterator();
		Zombie4 zombie;
		while (zombieIt4.hasNext())
		{
			zombie = zombieIt4.next();
			// Zombies fully past the left edge, or at x 1200 where a walk to the right ends, go
			// back to their shared pool and leave the layer.
			if (zombie.sprite.getX() <= -zombie.sprite.getWidth())
			{

				ZombiePool4.sharedZombiePool(Zombie4_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
				zombieIt4.remove();

			}
			else if (zombie.sprite.getX() >= 1200f)
			{

				ZombiePool4.sharedZombiePool(Zombie4_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
				zombieIt4.remove();

			}
			else if (zombie.sprite == touchedSprite)
			{

				touchedSprite = null;
				// Only a zombie whose gotHit returns false dies on this tap; touchedSprite is
				// cleared either way, so one tap is used only once.
				if (!zombie.gotHit())
				{

					soundControl(4);
					// The splatter starts at the sprite's center, in its parent's coordinates, so
					// it lines up inside the zombie layer.
					explosion4.splatter(zombie.sprite.getX() + zombie.sprite.getWidth() / 2f, zombie.sprite.getY() + zombie.sprite.getHeight() / 2f,
							zombie.sprite.getParent());
					// The zombie goes back to its pool before it leaves the layer, and the pool
					// can hand it out again.
					ZombiePool4.sharedZombiePool(Zombie4_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
					gameControl(4);
					zombieIt4.remove();
				}
				// Stops scanning after a match, since only one sprite can be the touched one.
				break;

			}
		}
	}

	private void killZombie3()
	{
		final Iterator<Zombie3> zombieIt3 = ZombieLayer3.getIterator();
		Zombie3 zombie;
		while (zombieIt3.hasNext())
		{
			zombie = zombieIt3.next();
			// Same walk as killZombie4, with the bike zombies' pool, sound 3, explosion3 and 3
			// points.
			if (zombie.sprite.getX() <= -zombie.sprite.getWidth())
			{

				ZombiePool3.sharedZombiePool(Zombie3_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
				zombieIt3.remove();

			}
			else if (zombie.sprite.getX() >= 1200f)
			{

				ZombiePool3.sharedZombiePool(Zombie3_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
				zombieIt3.remove();

			}
			else if (zombie.sprite == touchedSprite)
			{

				touchedSprite = null;
				if (!zombie.gotHit())
				{

					soundControl(3);
					explosion3.splatter(zombie.sprite.getX() + zombie.sprite.getWidth() / 2f, zombie.sprite.getY() + zombie.sprite.getHeight() / 2f,
							zombie.sprite.getParent());
					ZombiePool3.sharedZombiePool(Zombie3_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
					gameControl(3);
					zombieIt3.remove();
				}
				break;

			}
		}
	}

	private void killZombie2()
	{
		final Iterator<Zombie2> zombieIt2 = ZombieLayer2.getIterator();
		Zombie2 zombie;
		while (zombieIt2.hasNext())
		{
			zombie = zombieIt2.next();
			// Same walk for the woman zombies, with sound 2, explosion2 and 2 points.
			if (zombie.sprite.getX() <= -zombie.sprite.getWidth())
			{

				ZombiePool2.sharedZombiePool(Zombie2_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
				zombieIt2.remove();

			}
			else if (zombie.sprite.getX() >= 1200f)
			{

				ZombiePool2.sharedZombiePool(Zombie2_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
				zombieIt2.remove();

			}
			else if (zombie.sprite == touchedSprite)
			{

				touchedSprite = null;
				if (!zombie.gotHit())
				{

					soundControl(2);
					explosion2.splatter(zombie.sprite.getX() + zombie.sprite.getWidth() / 2f, zombie.sprite.getY() + zombie.sprite.getHeight() / 2f,
							zombie.sprite.getParent());
					ZombiePool2.sharedZombiePool(Zombie2_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
					gameControl(2);
					zombieIt2.remove();
				}
				break;

			}
		}

		// Only the first cloud is checked per frame, so at most one cloud past x 1200 is recycled
		// each frame.
		final Iterator<Clouds> cloudIt = CloudsLayer.getIterator();
		Clouds cloud;
		if (cloudIt.hasNext())
		{
			cloud = cloudIt.next();
			if (cloud.sprite.getX() >= 1200f)
			{
				CloudsPool.sharedCloudsPool(CloudSprite).recyclePoolItem(cloud);
				cloudIt.remove();
			}
		}

	}

	private void killZombie1()
	{
		final Iterator<Zombie> zombieIt = ZombieLayer.getIterator();
		Zombie zombie;
		while (zombieIt.hasNext())
		{
			zombie = zombieIt.next();
			// Man zombies are recycled only past the left edge; there is no right-edge check here.
			if (zombie.sprite.getX() <= -zombie.sprite.getWidth())
			{

				ZombiePool.sharedZombiePool(Zombie_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
				zombieIt.remove();

			}
			else if (zombie.sprite == touchedSprite)
			{

				touchedSprite = null;
				if (!zombie.gotHit())
				{
					soundControl(1);
					// The splatter starts 10 units above the sprite's center.
					explosion.splatter(zombie.sprite.getX() + zombie.sprite.getWidth() / 2f, zombie.sprite.getY() + zombie.sprite.getHeight() / 2f - 10,
							zombie.sprite.getParent());
					ZombiePool.sharedZombiePool(Zombie_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
					gameControl(1);
					zombieIt.remove();
				}
				break;

			}
		}
	}

	private void killZombie0()
	{
		final Iterator<Zombie0> zombieIt0 = ZombieLayer0.getIterator();
		Zombie0 zombie;
		while (zombieIt0.hasNext())
		{
			zombie = zombieIt0.next();
			if (zombie.sprite.getX() <= -zombie.sprite.getWidth())
			{

				ZombiePool0.sharedZombiePool(Zombie0_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
				zombieIt0.remove();

			}

			else if (zombie.sprite.getX() >= 1200f)
			{

				ZombiePool0.sharedZombiePool(Zombie0_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
				zombieIt0.remove();

			}

			else if (zombie.sprite == touchedSprite)
			{

				touchedSprite = null;
				if (!zombie.gotHit())
				{
					// Pumpkin zombies reuse sound 1, the first explosion set and a score of 1
					// point.
					soundControl(1);
					explosion.splatter(zombie.sprite.getX() + zombie.sprite.getWidth() / 2f, zombie.sprite.getY() + zombie.sprite.getHeight() / 2f,
							zombie.sprite.getParent());
					ZombiePool0.sharedZombiePool(Zombie0_Region, getVertexBufferObjectManager()).recyclePoolItem(zombie);
					gameControl(1);
					zombieIt0.remove();
				}
				break;

			}
		}
	}

	public void loadDayTextures()
	{
		try
        {
		// On the first call both atlases are still null; the exception is swallowed, so the same
		// loader serves startup and day/night swaps.
		City_Atlas.unload();
		Street_Atlas.unload();
		City_Atlas = null;
		Street_Atlas = null;
        }catch (Exception e){}
		// The sky atlas stacks sky at y 0, sea at y 600 and sun at y 800; Sky_Atlas2 is left
		// loaded for skySetup to free.
		Sky_Atlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Sky_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Sky_Atlas, getAssets(), "gfx/day_sky.png", 0, 0);
		Ocean_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Sky_Atlas, getAssets(), "gfx/day_sea.png", 0, 600);
		Sun_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Sky_Atlas, getAssets(), "gfx/sun.png", 0, 800);
		Sky_Atlas.load();

		City_Atlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Hills, houses and palms are stacked at y 0, 391 and 787 in the 1024-high city atlas.
		Mountains_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(City_Atlas, getAssets(), "gfx/day_hills.png", 0, 0);
		Buildings_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(City_Atlas, getAssets(), "gfx/day_houses.png", 0, 391);
		Palms_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(City_Atlas, getAssets(), "gfx/day_palms.png", 0, 787);
		City_Atlas.load();

		Street_Atlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Shops_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Street_Atlas, getAssets(), "gfx/day_shops.png", 0, 0);
		Ground_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Street_Atlas, getAssets(), "gfx/day_ground.png", 0, 510);
		// The lighthouse is two tiles in one row at (700, 510), which towerSetup switches between.
		Lighthouse_Region = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(Street_Atlas, getAssets(), "gfx/day_lighthouse.png", 700, 510, 2, 1);

		Street_Atlas.load();

	}

	public void loadNightTextures()
	{
		try
        {
		City_Atlas.unload();
		Street_Atlas.unload();
		City_Atlas = null;
		Street_Atlas = null;
        }catch (Exception e){}
		Sky_Atlas2 = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Sky_Region2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Sky_Atlas2, getAssets(), "gfx/night_sky.png", 0, 0);
		// This sea region is replaced a few lines below by the copy in the street atlas, and that
		// later one is what the night ocean sprite uses.
		Ocean_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Sky_Atlas2, getAssets(), "gfx/night_sea.png", 0, 600);
		Moon_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Sky_Atlas2, getAssets(), "gfx/moon.png", 0, 800);
		Sky_Atlas2.load();

		City_Atlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Mountains_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(City_Atlas, getAssets(), "gfx/night_hills.png", 0, 0);
		Buildings_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(City_Atlas, getAssets(), "gfx/night_houses.png", 0, 391);
		Palms_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(City_Atlas, getAssets(), "gfx/night_palms.png", 0, 787);
		City_Atlas.load();

		Street_Atlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Shops_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Street_Atlas, getAssets(), "gfx/night_shops.png", 0, 0);
		Ocean_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Street_Atlas, getAssets(), "gfx/night_sea.png", 0, 370);
		// The night street reuses the day ground image.
		Ground_Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Street_Atlas, getAssets(), "gfx/day_ground.png", 0, 510);
		Lighthouse_Region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Street_Atlas, getAssets(), "gfx/night_lighthouse.png", 700, 510, 2,
				1);

		Street_Atlas.load();

	}

	private void getHourOfTheDay()
	{
		final Calendar calendar = Calendar.getInstance();
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// HOUR_OF_DAY is 0–23; the night test reads this stored value, not the clock.
		editor.putInt("hour", hour);
		editor.commit();
	}

	private void trialMode()
	{
		// Stops the pumpkin layer outside October and starts it in October, checked every frame.
		if (ZombieLayer0.isRunning())
		{
			final Calendar calendar = Calendar.getInstance();
			int month = calendar.get(Calendar.MONTH);
			if (month != Calendar.OCTOBER)
			{

				ZombieLayer0.purgeStatic();
			}
		}

		else
		{
			final Calendar calendar = Calendar.getInstance();
			int month = calendar.get(Calendar.MONTH);
			if (month == Calendar.OCTOBER)
			{
				ZombieLayer0.purgeAndRestart();
			}
		}
		// The trial check runs only without pro.
		if (!prefs.getBoolean("proEnabled", false))
		{

			final Calendar calendar = Calendar.getInstance();
			final int day = calendar.get(Calendar.DAY_OF_YEAR);

			// DAY_OF_YEAR starts at 1, so 0 can mean the trial has not begun. The first run stores
			// the day and turns the game on. A start day after today's was in last year, whose
			// days are counted too.
			if (prefs.getInt("startDay", 0) == 0)
			{
				// The first trial frame stores today and turns the game on.
				editor.putInt("startDay", day);
				editor.putBoolean("gameEnabled", true);
				editor.commit();
			}
			else if (day + (day < prefs.getInt("startDay", 0) ? new GregorianCalendar(calendar.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31).get(Calendar.DAY_OF_YEAR) : 0)
					- prefs.getInt("startDay", 0) > 2 && !prefs.getBoolean("level3", false) && prefs.getBoolean("gameEnabled", true))
			{
				// Elapsed days = today + (last year's length if today is before startDay) −
				// startDay. Example: startDay 364, today 2, last year 365 days: 2 + 365 − 364 = 3
				// > 2, so the game turns off unless level3 is set.
				editor.putBoolean("gameEnabled", false);
				editor.commit();
			}
		}

	}
	
	// Revokes the pro features when the unlock package is missing, signed with another key or not activated.
	public void isKeyInstalled(String name)
	{

		// The unlock package counts only if it is installed and signed with the same certificate
		// as this app.
		final boolean keyPresent = isPackageExists(name) && isSignedLikeThisApp(name);
		if (prefs.getBoolean("proEnabled", false) && !keyPresent)
		{
			editor.putBoolean("proEnabled", false);
			editor.putBoolean("level1", false);
			editor.putBoolean("level2", false);
			editor.putBoolean("level3", false);
			editor.putBoolean("level4", false);
			editor.putBoolean("gameEnabled", false);
			editor.putBoolean("nightEnabled", false);
			editor.putBoolean("weatherEnabled", false);
			editor.commit();
		}
		else if (prefs.getBoolean("proEnabled", false) && keyPresent)
		{
			boolean real = false;
			try
			{
				// Reads the "proEnabled" flag from the unlock package's own "proMode" preferences
				// through its package context; if the package is gone, real stays false.
				real = createPackageContext(name, Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences("proMode", MODE_WORLD_READABLE).getBoolean(
						"proEnabled", false);
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}

			// Any failure to confirm pro clears the same set of flags as the branch above.
			if (real == false)
			{

				editor.putBoolean("proEnabled", false);
				editor.putBoolean("level1", false);
				editor.putBoolean("level2", false);
				editor.putBoolean("level3", false);
				editor.putBoolean("level4", false);
				editor.putBoolean("gameEnabled", false);
				editor.putBoolean("nightEnabled", false);
				editor.putBoolean("weatherEnabled", false);
				editor.commit();
			}

		}

	}

	private boolean isSignedLikeThisApp(String targetPackage)
	{
		// SIGNATURE_MATCH means both packages are signed with the same certificates; any other
		// result counts as not signed alike.
		return getPackageManager().checkSignatures(getPackageName(), targetPackage) == PackageManager.SIGNATURE_MATCH;
	}

	public boolean isPackageExists(String targetPackage)
	{

		PackageManager pm = getPackageManager();
		// Starts true and turns false only when the package manager reports the name as not found.
		boolean found = true;
		try
		{
			pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e)
		{

			found = false;
		}
		return found;

	}

}
