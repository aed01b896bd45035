/* Stand-in for the leaderboard and achievement service (Scoreloop), written from this project's callers: scores and achievements are kept in memory, nothing is sent. */
package com.scoreloop.client.android.ui;

import android.content.Context;

public class ScoreloopManagerSingleton {
	private static ScoreloopManager sManager;

	public static void init(Context context) {
		sManager = new ScoreloopManager(context.getApplicationContext());
	}

	public static ScoreloopManager get() {
		if (sManager == null)
			throw new IllegalStateException("ScoreloopManagerSingleton.init() has not been called");
		return sManager;
	}

	public static void destroy() {
		sManager = null;
	}
}
