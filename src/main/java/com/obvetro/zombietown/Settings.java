/*
 * Builds the settings screen from one of two XML resources, depending on the proEnabled flag in
 * the default SharedPreferences. In the standard screen, five checkboxes are enabled only when the
 * matching level flag is stored: level1 for sound and vibrate, level2 for night, level3 for game
 * and level4 for weather. Those flags are written by Offers.unlockOptions, so locked options stay
 * greyed out until enough points unlock them.
 */
package com.obvetro.zombietown;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Settings extends PreferenceActivity  
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		if ( (prefs.getBoolean("proEnabled", false)) == true) 
		{
			addPreferencesFromResource(R.xml.settingspro);
		}
		else
		{
			addPreferencesFromResource(R.xml.settings);
		
		// Each key must exist in the standard XML; otherwise findPreference returns null and the
		// setEnabled call below fails.
		CheckBoxPreference cbSound = (CheckBoxPreference)findPreference("soundEnabled");
        CheckBoxPreference cbVibrate = (CheckBoxPreference)findPreference("vibrateEnabled");
        CheckBoxPreference cbNight = (CheckBoxPreference)findPreference("nightEnabled");
        CheckBoxPreference cbGame = (CheckBoxPreference)findPreference("gameEnabled");
        CheckBoxPreference cbWeather = (CheckBoxPreference)findPreference("weatherEnabled");
		if( (prefs.getBoolean("level1", false)) == true)
		{
			cbSound.setEnabled(true);
			cbVibrate.setEnabled(true);
		}
		else
		{
			cbSound.setEnabled(false);
			cbVibrate.setEnabled(false);
		}
		if( (prefs.getBoolean("level2", false)) == true)
		{
			cbNight.setEnabled(true);
		}
		else
		{
			cbNight.setEnabled(false);
		}
		if( (prefs.getBoolean("level3", false)) == true)
		{
			cbGame.setEnabled(true);
		}
		else
		{
			cbGame.setEnabled(false);
		}
		if( (prefs.getBoolean("level4", false)) == true)
		{
			cbWeather.setEnabled(true);
		}
		else
		{
			cbWeather.setEnabled(false);
		}

	}

	}
}
