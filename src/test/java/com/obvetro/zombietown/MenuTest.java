/*
 * Drives the menu activity: which layout opens with and without the pro flag, that a pro flag from
 * a full app signed with another key is refused and nothing is copied, and what each button starts
 * or finishes. Each case builds a fresh activity and reads the next started intent from its
 * shadow. The last test measures the ad banner after the looper runs.
 */
package com.obvetro.zombietown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The menu (ZombieTown): layouts, the pro copy's refusals, its buttons and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	/**
	 * Package name of the full app whose presence and signature the menu checks.
	 */
	private static final String FULL = "com.obvetro.zombietownfull";

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private ZombieTown open()
	{
		// setup() runs create, start, post-create, resume and visible, so the views exist and the
		// button listeners are set.
		return Robolectric.buildActivity(ZombieTown.class).setup().get();
	}

	private Intent click(Activity menu, int id)
	{
		// The click runs synchronously; the shadow then returns the intent it started, or null if
		// none.
		menu.findViewById(id).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	/** The free layout's Upgrade reads "Get more", the pro one's "Contact". */
	private String upgradeText(Activity menu)
	{
		return ((Button) menu.findViewById(R.id.btUpgrade)).getText().toString();
	}

	@Test
	public void opensMainFreeAndMainproBehindProFlag()
	{
		assertEquals(app.getString(R.string.buttonmyoffers), upgradeText(open()));

		prefs.edit().putBoolean("proEnabled", true).commit();
		ZombieTown menu = open();
		assertEquals(app.getString(app.getResources().getIdentifier("contact", "string", app.getPackageName())),
				upgradeText(menu));
		// In the pro layout Upgrade sends an email: ACTION_SEND with an RFC 822 message type.
		Intent mail = click(menu, R.id.btUpgrade);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertFalse(menu.isFinishing());
		// Exit in the pro layout finishes the menu itself, where in the free layout it opens the
		// store page instead.
		menu.findViewById(R.id.btExit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void proCopyRefusedWhenFullAppMissingOrSignedOtherwise() throws Exception
	{
		// Missing full app
		assertEquals(app.getString(R.string.buttonmyoffers), upgradeText(open()));
		// With no full app installed, the menu writes no proEnabled key at all.
		assertFalse(prefs.contains("proEnabled"));

		// Installed, enabled, its flag set, but signed with a made-up other key
		PackageInfo full = new PackageInfo();
		full.packageName = FULL;
		full.applicationInfo = new ApplicationInfo();
		full.applicationInfo.packageName = FULL;
		full.applicationInfo.enabled = true;
		// A data folder and an old target let the full app's world-readable flag be stored and read
		full.applicationInfo.dataDir = app.getDir(FULL, 0).getPath();
		full.applicationInfo.targetSdkVersion = 17;
		full.signatures = new Signature[] { new Signature("01") };
		shadowOf(app.getPackageManager()).installPackage(full);
		// Writes the flag into the full app's own proMode preferences, reached through a package
		// context.
		app.createPackageContext(FULL, Context.CONTEXT_IGNORE_SECURITY)
				.getSharedPreferences("proMode", Context.MODE_PRIVATE)
				.edit().putBoolean("proEnabled", true).commit();
		ZombieTown menu = open();
		// Despite that flag, the other signature keeps the free label and makes isPackageInstalled
		// report false.
		assertEquals(app.getString(R.string.buttonmyoffers), upgradeText(menu));
		assertFalse(menu.isPackageInstalled(menu, FULL));
		// Neither the pro flag nor any of the four level unlocks may appear in this app's
		// preferences after the refusal.
		for (String key : new String[] { "proEnabled", "level1", "level2", "level3", "level4" })
		{
			assertFalse(key, prefs.contains(key));
		}
	}

	@Test
	public void setWallpaperToastsAndChooserResultClosesMenu()
	{
		ZombieTown menu = open();
		menu.findViewById(R.id.btSetWall).performClick();
		assertEquals("Please select AFW - Zombie Town", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult chooser = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, chooser.intent.getAction());
		assertFalse(menu.isFinishing());
		// Any result from the chooser, even a cancel with no data, finishes the menu.
		shadowOf(menu).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void freeButtonsOpenSettingsStoreOffersAndFullAppPage()
	{
		ZombieTown menu = open();
		// Settings opens in the app; Rate opens this app's store page by market URI.
		assertEquals(Settings.class.getName(), click(menu, R.id.btSettings).getComponent().getClassName());
		Intent rate = click(menu, R.id.btRate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.obvetro.zombietown", rate.getDataString());
		// In the free layout Upgrade opens the offer wall, and Exit opens the full app's store
		// page without finishing.
		assertEquals(Offers.class.getName(), click(menu, R.id.btUpgrade).getComponent().getClassName());
		Intent exit = click(menu, R.id.btExit);
		assertEquals(Intent.ACTION_VIEW, exit.getAction());
		assertEquals("market://details?id=" + FULL, exit.getDataString());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void adBannerShowsInLlAds()
	{
		ZombieTown menu = open();
		shadowOf(getMainLooper()).idle();
		LinearLayout ads = (LinearLayout) menu.findViewById(R.id.llAds);
		assertEquals(1, ads.getChildCount());
		// Sized to the container, at most the ad's own width, keeping its aspect ratio
		int width = ads.getChildAt(0).getLayoutParams().width;
		assertTrue(width > 0 && width <= ads.getMeasuredWidth());
		// Integer division truncates the height: a 300 px width gives 300 * 50 / 320 = 46.
		assertEquals(width * 50 / 320, ads.getChildAt(0).getLayoutParams().height);
	}
}
