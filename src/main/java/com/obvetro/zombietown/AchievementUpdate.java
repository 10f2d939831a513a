/*
 * Loads Scoreloop achievements, awards kill-count milestones from the stored kill preference, and
 * forwards to Scoreloop's EntryScreenActivity. onCreate starts the asynchronous load and
 * achievementControl runs in its callback; onResume launches the entry screen and onPause finishes
 * this activity, so it acts as a pass-through.
 */
package com.obvetro.zombietown;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class AchievementUpdate extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			ScoreloopManagerSingleton.get().loadAchievements(
					new Continuation<Boolean>() {
						@Override
						public void withValue(Boolean flag, Exception exception) {
							// Runs whatever the flag or exception; the hasLoadedAchievements
							// checks below guard the awarding.
							achievementControl();
						}
					});
		} catch (Exception e) {
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		Intent intent = new Intent(this, EntryScreenActivity.class);
		startActivity(intent);

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Finishing on pause means leaving the entry screen does not return here.
		finish();
		super.onPause();
	}

	private void achievementControl() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Thresholds are cumulative: 200 kills award the first, 1000 the first two, 3000 all
		// three, and each is sent again on every run.
		if (prefs.getInt("kill", 0) > 199
				&& ScoreloopManagerSingleton.get().hasLoadedAchievements()) {
			Achievement achieve = ScoreloopManagerSingleton.get()
					.getAchievement("com.obvetro.zombietown.firstaward");
			ScoreloopManagerSingleton.get().achieveAward(
					achieve.getAward().getIdentifier(), false, true);
		}
		if (prefs.getInt("kill", 0) > 999
				&& ScoreloopManagerSingleton.get().hasLoadedAchievements()) {
			Achievement achieve = ScoreloopManagerSingleton.get()
					.getAchievement("com.obvetro.zombietown.secondaward");
			ScoreloopManagerSingleton.get().achieveAward(
					achieve.getAward().getIdentifier(), false, true);
		}
		if (prefs.getInt("kill", 0) > 2999
				&& ScoreloopManagerSingleton.get().hasLoadedAchievements()) {
			Achievement achieve = ScoreloopManagerSingleton.get()
					.getAchievement("com.obvetro.zombietown.thirdaward");
			ScoreloopManagerSingleton.get().achieveAward(
					achieve.getAward().getIdentifier(), false, true);
		}

	}
}
