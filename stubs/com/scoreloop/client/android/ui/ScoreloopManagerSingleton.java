// Stand-in for the Scoreloop SDK's manager holder (the Scoreloop service is not available).
package com.scoreloop.client.android.ui;

import android.content.Context;

public class ScoreloopManagerSingleton {

	private static ScoreloopManager manager;

	public static void init(Context context, String gameSecret) {
		manager = new ScoreloopManager(context);
	}

	public static ScoreloopManager get() {
		if (manager == null) {
			throw new IllegalStateException("ScoreloopManagerSingleton.init has not been called");
		}
		return manager;
	}

	public static void destroy() {
		manager = null;
	}
}
