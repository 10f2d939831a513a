/*
 * Fetches current weather for the device's location in a background service and stores it in
 * default shared preferences for other code to read. onStart requests a location fix and calls
 * stopSelf without waiting; the callback saves the coordinates, builds the URL and calls
 * refreshWeather, which starts a JSONTask only when two hours have passed or updateW is set. The
 * task downloads off the main thread, then stores temperatures, the code and lastupdate, and
 * updateBackground maps the code to weatherInfo and cloudDelay.
 */
package com.obvetro.utils;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weather extends Service {

	private static final String TAG_DATA = "data";
	private static final String TAG_CURRENT = "current_condition";
	private static final String TAG_TEMP_C = "temp_C";
	private static final String TAG_TEMP_F = "temp_F";
	private static final String TAG_WEATHER_ICON = "weatherIconUrl";
	private static final String TAG_CODE = "weatherCode";
	private static final String TAG_DATE = "date";
	private static final String TAG_TEMP_MAX_C = "tempMaxC";
	private static final String TAG_TEMP_MIN_C = "tempMinC";
	private static final String TAG_TEMP_MAX_F = "tempMaxF";
	private static final String TAG_TEMP_MIN_F = "tempMinF";
	private static final String TAG_WEATHER = "weather";
	private static final String TAG_DESC = "weatherDesc";
	private static final String TAG_DESC_VALUE = "value";

	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	private String url;
	private static final String LOG = "weather";

	double lat, lon;

	@Override
	public void onStart(Intent intent, int startId) {

		// prefs and editor must be set here before getLocationWeather, because the location
		// callback and the JSON task both write through them.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		try {
			getLocationWeather();
		} catch (Exception e) {
		}

		stopSelf();
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
		@Override
		public void gotLocation(final Location location) {
			try {

				editor.putString("lat", String.valueOf(location.getLatitude()));
				editor.putString("lon",
						String.valueOf(location.getLongitude()));
				editor.commit();
				String longitude = prefs.getString("lon", "0");
				String latitude = prefs.getString("lat", "0");

				// The query uses the stored coordinate strings, so lat 51.5 and lon -0.1 give
				// q=51.5,-0.1; the server base comes from the weatherServer preference when one is
				// set.
				url = prefs.getString("weatherServer", "http://free.worldweatheronline.com") + "/feed/weather.ashx?q="
						+ latitude
						+ ","
						+ longitude
						+ "&format=json&num_of_days=5&key=YOUR_API_KEY&includeLocation=yes";

				refreshWeather();

			} catch (Exception e) {
			}
		}
	};

	private void updateBackground() {

		// A missing cCode defaults to 113, so before any fetch the first block applies:
		// weatherInfo 1, cloudDelay 50.
		int weatherCode = Integer.parseInt(prefs.getString("cCode", "113"));

		// The checks are independent ifs, not else-ifs, so a code in several lists takes the last
		// matching block: 293 matches the blocks for 4, 6 and 7 and ends as weatherInfo 7,
		// cloudDelay 1. A code in no list leaves both keys at their previous values.
		if (weatherCode == 113) {
			editor.putInt("weatherInfo", 1);
			editor.putFloat("cloudDelay", 50);
		}
		if (weatherCode == 116) {
			editor.putInt("weatherInfo", 2);
			editor.putFloat("cloudDelay", 12);
		}
		if (weatherCode == 119 || weatherCode == 122 || weatherCode == 182
				|| weatherCode == 185) {
			editor.putInt("weatherInfo", 3);
			editor.putFloat("cloudDelay", 5);
		}
		if (weatherCode == 176 || weatherCode == 263 || weatherCode == 266
				|| weatherCode == 281 || weatherCode == 293
				|| weatherCode == 296 || weatherCode == 311
				|| weatherCode == 317 || weatherCode == 353
				|| weatherCode == 362) {
			editor.putInt("weatherInfo", 4);
			editor.putFloat("cloudDelay", 9);
		}
		if (weatherCode == 284 || weatherCode == 293 || weatherCode == 299
				|| weatherCode == 302 || weatherCode == 305
				|| weatherCode == 308 || weatherCode == 314
				|| weatherCode == 317 || weatherCode == 356
				|| weatherCode == 365) {
			editor.putInt("weatherInfo", 6);
			editor.putFloat("cloudDelay", 4);
		}

		if (weatherCode == 200 || weatherCode == 293 || weatherCode == 317
				|| weatherCode == 359 || weatherCode == 386
				|| weatherCode == 389) {
			editor.putInt("weatherInfo", 7);
			editor.putFloat("cloudDelay", 1);
		}

		if (weatherCode == 179 || weatherCode == 227 || weatherCode == 230
				|| weatherCode == 320 || weatherCode == 323
				|| weatherCode == 326 || weatherCode == 329
				|| weatherCode == 332 || weatherCode == 335
				|| weatherCode == 338 || weatherCode == 350
				|| weatherCode == 368 || weatherCode == 371
				|| weatherCode == 374 || weatherCode == 377
				|| weatherCode == 392 || weatherCode == 395) {
			editor.putInt("weatherInfo", 5);
			editor.putFloat("cloudDelay", 7);
		}
		if (weatherCode == 143 || weatherCode == 142 || weatherCode == 248
				|| weatherCode == 260) {
			editor.putInt("weatherInfo", 2);
			editor.putFloat("cloudDelay", 10);
		}
		editor.commit();
	}

	private void getLocationWeather() {

		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(this, locationResult);
	}

	private void refreshWeather() {

		// lastupdate defaults to 0, so a first run is always overdue; updateW defaults to true,
		// forcing a fetch until it is cleared.
		long lastupdate = prefs.getLong("lastupdate", 0);
		long timenow = System.currentTimeMillis();
		long twoHours = 2 * 60 * 60 * 1000;
		boolean updateW = prefs.getBoolean("updateW", true);

		if ((lastupdate + twoHours) < timenow || updateW) {
			// Cleared before the task starts, so later refreshes rely on the two-hour check alone
			// unless other code sets the flag again.
			editor.putBoolean("updateW", false);
			editor.commit();
			new JSONTask().execute();
		}
	}

	private class JSONTask extends
			AsyncTask<JSONObject, JSONObject, JSONObject> {

		@Override
		protected JSONObject doInBackground(JSONObject... params) {

			JSONParser jParser = new JSONParser();
			JSONObject json = null;
			try {
				// Reads the url field set by the location callback; any failure leaves json null,
				// which onPostExecute treats as no update.
				json = jParser.getJSONFromUrl(url);
			} catch (Exception e) {
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json != null) {
				try {
					JSONObject jObj = json.getJSONObject(TAG_DATA);
					JSONArray current = jObj.getJSONArray(TAG_CURRENT);

					// Every element writes the same three keys, so with several entries the last
					// one's values are kept.
					for (int i = 0; i < current.length(); i++) {
						JSONObject obj = current.getJSONObject(i);

						String tempC = obj.getString(TAG_TEMP_C);
						String tempF = obj.getString(TAG_TEMP_F);
						String code = obj.getString(TAG_CODE);

						editor.putString("cTempC", tempC);
						editor.putString("cTempF", tempF);
						editor.putString("cCode", code);

					}

					// Stamped only after a successful parse, so after a failed fetch the old
					// timestamp stays and the next start tries again.
					editor.putLong("lastupdate", System.currentTimeMillis());
					editor.commit();

					updateBackground();

				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
			super.onPostExecute(json);
		}
	}
}
