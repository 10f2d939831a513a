/*
 * Exercises the achievement activity. For kill counts around each threshold it creates the
 * activity, runs the main looper and reads which of three award flags were recorded. It also
 * checks that resuming starts the entry screen while pausing finishes the activity. Award flags
 * live in a separate preferences file, keyed by the package prefix plus the award name.
 */
package com.obvetro.zombietown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** AchievementUpdate: awards by kill count, the entry screen on resume, finishing on pause. */
@RunWith(RobolectricTestRunner.class)
public class AchievementUpdateTest
{
	private static final String AWARD = "com.obvetro.zombietown.";

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences awards = app.getSharedPreferences("scoreloop", Context.MODE_PRIVATE);

	@Before
	public void initScoreloop()
	{
		// The wallpaper does this in the app
		ScoreloopManagerSingleton.init(app, "secret");
	}

	@Test
	public void awardsRecordedAboveKillThresholds()
	{
		// kills, then whether first, second and third award are recorded ("1" each)
		String[][] cases = { { "199", "000" }, { "200", "100" }, { "999", "100" }, { "1000", "110" },
				{ "2999", "110" }, { "3000", "111" } };
		// Cases sit one below and at each threshold, 199 and 200, 999 and 1000, 2999 and 3000, so
		// 1000 kills records the first two awards.
		for (String[] c : cases)
		{
			// Clearing the award file each round keeps an award from one kill count out of the
			// next.
			awards.edit().clear().commit();
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putInt("kill", Integer.parseInt(c[0])).commit();
			Robolectric.buildActivity(AchievementUpdate.class).create();
			// Idling lets work posted from onCreate record the awards before they are read.
			shadowOf(getMainLooper()).idle();
			// got builds a three-character string, e.g. "110" for 1000 kills.
			String got = "";
			for (String award : new String[] { "firstaward", "secondaward", "thirdaward" })
			{
				got += awards.getBoolean(AWARD + award, false) ? "1" : "0";
			}
			assertEquals(c[0] + " kills", c[1], got);
		}
	}

	@Test
	public void resumeOpensEntryScreenAndPauseFinishes()
	{
		// create, start and resume run in that order; pause comes only after the first asserts.
		ActivityController<AchievementUpdate> controller = Robolectric.buildActivity(AchievementUpdate.class)
				.create().start().resume();
		AchievementUpdate activity = controller.get();
		assertEquals(EntryScreenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());
		controller.pause();
		assertTrue(activity.isFinishing());
	}
}
