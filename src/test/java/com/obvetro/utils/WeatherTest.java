/*
 * Runs the weather service on a simulated device: a local weather server answers by location, GPS
 * is enabled, and each fetch starts the service, feeds one location fix and runs the main looper.
 * The tests check the stored code, temperatures, info and cloud delay, the two-hour refetch rule,
 * that a failed request keeps old values, and that without a provider nothing is stored.
 * Background tasks run inline, so results land before the asserts.
 */
package com.obvetro.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.obvetro.zombietown.WallpaperDriver;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	private final TimeZone zone = TimeZone.getDefault();
	private WeatherServer server;
	private HttpServer codeServer;
	/**
	 * volatile because the HTTP server's handler thread reads the code that the test thread sets
	 * before each fetch.
	 */
	private volatile int code;

	@Before
	public void setUp() throws IOException
	{
		// Any AsyncTask work runs on the calling thread, so the request and the preference writes
		// finish inside fetch.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Port 0 picks a free port; the actual port goes into the weatherServer preference.
		server = new WeatherServer(0);
		prefs.edit().putString("weatherServer", "http://127.0.0.1:" + server.getPort()).commit();
	}

	@After
	public void tearDown()
	{
		TimeZone.setDefault(zone);
		ShadowPausedAsyncTask.reset();
		server.stop();
		if (codeServer != null)
		{
			codeServer.stop(0);
		}
	}

	/** Starts the service from the intent, then the device finds itself at lat, lon. */
	private void fetch(Intent intent, double lat, double lon)
	{
		// startCommand gets flags 0 and start id 1; the fix is simulated only after the start,
		// once the service can be listening for it.
		Robolectric.buildService(Weather.class, intent).create().startCommand(0, 1);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		shadowOf(locationManager).simulateLocation(fix);
		// Idling the main looper delivers the simulated fix and the work posted after it.
		shadowOf(getMainLooper()).idle();
	}

	private void fetch(double lat, double lon)
	{
		fetch(new Intent(app, Weather.class), lat, lon);
	}

	@Test
	public void wallpaperStartsWeatherThatStoresNearestPlace()
	{
		WallpaperDriver wallpaper = new WallpaperDriver();
		// Local hour 12: the first frame's hourly work runs (it skips hour 0).
		wallpaper.hour(12);
		prefs.edit().putBoolean("weatherEnabled", true).commit();
		wallpaper.start();
		wallpaper.run(33);
		// The wallpaper's hourly work must have started the weather service; its own intent is
		// reused for the fetch.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(Weather.class.getName(), intent.getComponent().getClassName());

		fetch(intent, 60.1, 25.0); // Helsinki in the stand-in's table: -6 C, snow
		assertEquals("338", prefs.getString("cCode", null));
		assertEquals("-6", prefs.getString("cTempC", null));
		// -6 C is 21.2 F, stored as 21.
		assertEquals("21", prefs.getString("cTempF", null));
		assertEquals(5, prefs.getInt("weatherInfo", 0));
		assertEquals(7, prefs.getFloat("cloudDelay", 0), 0);
	}

	@Test
	public void weatherCodesSetInfoAndCloudDelay() throws IOException
	{
		// A server answering the current code, for codes the stand-in's table lacks.
		codeServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every request gets the same JSON, with temp_C 1, temp_F 34 and whatever code holds at
		// that moment.
		codeServer.createContext("/", exchange ->
		{
			byte[] body = ("{\"data\":{\"current_condition\":[{\"temp_C\":\"1\",\"temp_F\":\"34\",\"weatherCode\":\"" + code + "\"}]}}").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		codeServer.start();
		prefs.edit().putString("weatherServer", "http://127.0.0.1:" + codeServer.getAddress().getPort()).commit();
		// code, weatherInfo, cloudDelay: 293 and 317 stand in three groups and end as 7; the
		// unknown 999 keeps the values of the code before it.
		int[][] cases = { { 113, 1, 50 }, { 116, 2, 12 }, { 119, 3, 5 }, { 296, 4, 9 }, { 284, 6, 4 }, { 179, 5, 7 }, { 293, 7, 1 },
				{ 317, 7, 1 }, { 248, 2, 10 }, { 999, 2, 10 } };
		for (int[] c : cases)
		{
			code = c[0];
			// updateW forces a fetch each round, since all rounds fall within two hours of the
			// previous fetch.
			prefs.edit().putBoolean("updateW", true).commit();
			// The location does not matter here: this server answers the same for any query.
			fetch(0, 0);
			assertEquals(String.valueOf(c[0]), prefs.getString("cCode", null));
			assertEquals("weatherInfo of " + c[0], c[1], prefs.getInt("weatherInfo", 0));
			assertEquals("cloudDelay of " + c[0], c[2], prefs.getFloat("cloudDelay", 0), 0);
		}
	}

	@Test
	public void fetchesAfterTwoHoursOrWhenUpdateW()
	{
		fetch(51.5, -0.1); // London: rain
		long last = prefs.getLong("lastupdate", 0);
		// A second fetch within two hours must leave both the London code 296 and lastupdate
		// unchanged.
		fetch(34.0, -118.2); // Los Angeles, within two hours: not asked
		assertEquals("296", prefs.getString("cCode", null));
		assertEquals(last, prefs.getLong("lastupdate", 0));
		// updateW overrides the two-hour wait, so Los Angeles is fetched and 113 stored.
		prefs.edit().putBoolean("updateW", true).commit();
		fetch(34.0, -118.2);
		assertEquals("113", prefs.getString("cCode", null));
		// Moving lastupdate back two hours and one ms puts the last fetch just past the limit, so
		// Paris is fetched without updateW.
		prefs.edit().putLong("lastupdate", prefs.getLong("lastupdate", 0) - 2 * 60 * 60 * 1000 - 1).commit();
		fetch(48.9, 2.4); // Paris, two hours later
		assertEquals("116", prefs.getString("cCode", null));
	}

	@Test
	public void failedFetchKeepsValues()
	{
		// With the server stopped the request fails; the old values and the missing lastupdate
		// show that nothing was written.
		server.stop();
		prefs.edit().putString("cCode", "116").putInt("weatherInfo", 2).putFloat("cloudDelay", 12).commit();
		fetch(51.5, -0.1);
		assertEquals("116", prefs.getString("cCode", null));
		assertEquals(2, prefs.getInt("weatherInfo", 0));
		assertEquals(12, prefs.getFloat("cloudDelay", 0), 0);
		assertFalse(prefs.contains("lastupdate"));
	}

	@Test
	public void noProviderFetchesNothing()
	{
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		fetch(51.5, -0.1);
		// 21 s of idle time lets any delayed work run before checking that nothing was stored.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertFalse(prefs.contains("cCode"));
		assertFalse(prefs.contains("lastupdate"));
	}
}
