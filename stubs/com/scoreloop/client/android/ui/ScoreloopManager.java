// Stand-in for the Scoreloop SDK's manager (achievements; the Scoreloop service is not available).
package com.scoreloop.client.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Award;
import com.scoreloop.client.android.core.model.Continuation;

/**
 * Keeps achieved awards in this stand-in's own preferences file, one true flag per award
 * identifier.
 */
public class ScoreloopManager {

	private final SharedPreferences awards;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean achievementsLoaded = false;

	ScoreloopManager(Context context) {
		awards = context.getApplicationContext().getSharedPreferences("scoreloop",
				Context.MODE_PRIVATE);
	}

	public void loadAchievements(final Continuation<Boolean> continuation) {
		handler.post(new Runnable() {
			public void run() {
				achievementsLoaded = true;
				continuation.withValue(true, null);
			}
		});
	}

	public boolean hasLoadedAchievements() {
		return achievementsLoaded;
	}

	public Achievement getAchievement(String awardIdentifier) {
		return new Achievement(new Award(awardIdentifier));
	}

	public void achieveAward(String awardIdentifier, boolean showToast, boolean submitNow) {
		awards.edit().putBoolean(awardIdentifier, true).commit();
	}
}
