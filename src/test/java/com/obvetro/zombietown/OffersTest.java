/*
 * Tests the offer-wall activity against a points balance kept in its own preferences file: the
 * balance text and its refresh, the once-a-day bonus of 20 points, and unlocking four levels at
 * point thresholds, with the dialog, colours and icons that follow. Each open sets the balance,
 * builds the activity and idles the main looper so its answers arrive before the asserts.
 */
package com.obvetro.zombietown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The offer wall: balance, daily bonus and unlocking the levels with points. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest
{
	private static final int[] TV = { R.id.tvLevel1, R.id.tvLevel2, R.id.tvLevel3, R.id.tvLevel4 };
	private static final int[] IV = { R.id.ivLevel1, R.id.ivLevel2, R.id.ivLevel3, R.id.ivLevel4 };
	private static final int[] NAME = { R.string.level1, R.string.level2, R.string.level3, R.string.level4 };

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * The balance lives under "points" in this separate file; the tests set and read it directly.
	 */
	private final SharedPreferences tapjoy = app.getSharedPreferences("tapjoy", Context.MODE_PRIVATE);

	/** Opens the offer wall with the given balance and lets it get its answers. */
	private Offers open(int points)
	{
		tapjoy.edit().putInt("points", points).commit();
		Offers offers = Robolectric.buildActivity(Offers.class).setup().get();
		// Idling delivers the balance answer that fills the points text.
		shadowOf(getMainLooper()).idle();
		return offers;
	}

	private void click(Offers offers, int id)
	{
		offers.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private String shown(Offers offers)
	{
		return ((TextView) offers.findViewById(R.id.tvPoints)).getText().toString();
	}

	private String youHave(int points)
	{
		return app.getString(R.string.youhave, points);
	}

	@Test
	public void balanceShowsAndGetPointsRefreshesItAndFailureShowsServerError()
	{
		Offers offers = open(500);
		assertEquals(youHave(500), shown(offers));

		// Raising the stored balance by 200 before the press makes the refresh report a gain of
		// 200.
		tapjoy.edit().putInt("points", 700).commit();
		offers.findViewById(R.id.GetPointsButton).performClick();
		// Before idling the text shows the loading string; the answer lands only when the looper
		// runs.
		assertEquals(app.getString(R.string.loading), shown(offers));
		shadowOf(getMainLooper()).idle();
		assertEquals(app.getString(R.string.yougot, 200) + "\n" + youHave(700), shown(offers));

		offers.getUpdatePointsFailed("no network");
		shadowOf(getMainLooper()).idle();
		assertEquals(app.getString(R.string.servererror), shown(offers));
	}

	@Test
	public void offersButtonAwardsTwentyOncePerCalendarDay()
	{
		Offers offers = open(0);
		click(offers, R.id.OffersButton);
		assertEquals(20, tapjoy.getInt("points", 0));
		// The bonus day is stored as yyyyMMdd under oldDate in the default preferences, in the
		// default time zone.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), prefs.getString("oldDate", null));
		click(offers, R.id.OffersButton);
		assertEquals(20, tapjoy.getInt("points", 0));

		// Any older stored day allows the bonus again, taking 20 to 40.
		prefs.edit().putString("oldDate", "20000101").commit();
		click(offers, R.id.OffersButton);
		assertEquals(40, tapjoy.getInt("points", 0));
	}

	@Test
	public void unlockFeaturesStoresLevelsSaysSoAndTurnsRowsGreen()
	{
		// 2000 points unlock levels 1 to 3; level 4 needs 1000 more, at 3000.
		Offers offers = open(2000);
		click(offers, R.id.UnlockFeatures);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.youunlocked) + "\n" + app.getString(R.string.level3) + "\n\n"
				+ app.getString(R.string.youneed, 1000) + "\n" + app.getString(R.string.level4),
				shadowOf(dialog).getMessage().toString());
		for (int i = 0; i < 4; i++)
		{
			boolean unlocked = i < 3;
			TextView tv = (TextView) offers.findViewById(TV[i]);
			ImageView iv = (ImageView) offers.findViewById(IV[i]);
			assertEquals(unlocked, prefs.getBoolean("level" + (i + 1), false));
			assertEquals(app.getString(unlocked ? R.string.unlocked : NAME[i]), tv.getText().toString());
			assertEquals(unlocked, tv.getCurrentTextColor() == Color.GREEN);
			// Unlocked rows show the colour icon and locked ones the bw icon, checked by the
			// resource each drawable was created from.
			assertEquals(unlocked ? R.drawable.brainz50 : R.drawable.brainz50bw,
					shadowOf(iv.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void unlockThresholds()
	{
		// points, levels stored afterwards, the unlocked level named and the points still needed
		int[][] cases = { { 999, 0, 0, 1 }, { 1000, 1, 1, 500 }, { 1499, 1, 1, 1 }, { 1500, 2, 2, 500 },
				{ 2999, 3, 3, 1 }, { 3000, 4, 4, 0 } };
		// The cases imply thresholds of 1000, 1500, 2000 and 3000: 1500 unlocks two levels and
		// still needs 500 for level 3.
		for (int[] c : cases)
		{
			// Clearing the default preferences and the dialog record keeps each case from seeing
			// the last one's levels or dialog.
			prefs.edit().clear().commit();
			ShadowAlertDialog.reset();
			click(open(c[0]), R.id.UnlockFeatures);
			for (int level = 1; level <= 4; level++)
			{
				// Levels up to c[1] must be stored true and the rest false.
				assertEquals(c[0] + " level" + level, level <= c[1], prefs.getBoolean("level" + level, false));
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (c[2] == 0)
			{
				// too few: the sorry dialog says what is missing for level 1, and its button opens the offer wall
				assertEquals("Sorry!", shadowOf(dialog).getTitle().toString());
				assertEquals(app.getString(R.string.youneed, c[3]) + "\n" + app.getString(R.string.level1), shadowOf(dialog).getMessage().toString());
				// The sorry dialog's positive button tries to open the offer wall; under test none
				// is available, which shows only as a log line.
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				shadowOf(getMainLooper()).idle();
				assertEquals("showOffers: no offer wall is available", ShadowLog.getLogsForTag("TapjoyConnect").get(0).msg);
				continue;
			}
			// With all four unlocked the thanks string replaces the points-needed line; otherwise
			// NAME[c[2]] is the next level, one past the last unlocked.
			String next = c[2] == 4 ? app.getString(R.string.thankyou)
					: app.getString(R.string.youneed, c[3]) + "\n" + app.getString(NAME[c[2]]);
			// NAME[c[2] - 1] is the highest level unlocked, the only one the message names.
			assertEquals(app.getString(R.string.youunlocked) + "\n" + app.getString(NAME[c[2] - 1]) + "\n\n" + next,
					shadowOf(dialog).getMessage().toString());
		}
	}
}
