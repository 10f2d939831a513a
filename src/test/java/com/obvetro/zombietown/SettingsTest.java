/*
 * Checks which of the five Settings checkboxes are enabled for given unlock flags in the default
 * shared preferences. Each check first commits the flags, then builds a new Settings activity
 * through enabled(), so the screen reads the flags as they stand at that moment.
 */
package com.obvetro.zombietown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: each checkbox enabled by its unlocked level (free), all of them in pro. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * The order fixes each digit's place in the strings enabled returns: the first digit is
	 * soundEnabled, the last is weatherEnabled.
	 */
	private static final String[] KEYS = { "soundEnabled", "vibrateEnabled", "nightEnabled",
			"gameEnabled", "weatherEnabled" };

	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** The enabled state of the five checkboxes, as "10110". */
	@SuppressWarnings("deprecation")
	private String enabled()
	{
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		String states = "";
		for (String key : KEYS)
		{
			CheckBoxPreference box = (CheckBoxPreference) settings.findPreference(key);
			assertNotNull(key, box);
			states += box.isEnabled() ? "1" : "0";
		}
		return states;
	}

	@Test
	public void freeCheckboxesEnabledOnlyByTheirLevel()
	{
		assertEquals("00000", enabled());
		prefs.edit().putBoolean("level1", true).putBoolean("level3", true).commit();
		assertEquals("11010", enabled());
		// clear removes level1 and level3 first, so the expected 00101 comes from level2 and
		// level4 alone.
		prefs.edit().clear().putBoolean("level2", true).putBoolean("level4", true).commit();
		assertEquals("00101", enabled());
	}

	@Test
	public void proLoadsSettingsproWithAllEnabled()
	{
		// proEnabled by itself, with no level flag set, enables every box.
		prefs.edit().putBoolean("proEnabled", true).commit();
		assertEquals("11111", enabled());
	}
}
