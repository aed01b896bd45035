/* Stand-in for the leaderboard and achievement service (Scoreloop), written from this project's callers: scores and achievements are kept in memory, nothing is sent. */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The scores kept for the int extra "mode", best first. */
public class LeaderboardsScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int mode = getIntent().getIntExtra("mode", 0);
		StringBuilder text = new StringBuilder("Leaderboard " + mode);
		for (Double score : ScoreloopManagerSingleton.get().getScores(mode))
			text.append('\n').append(score);
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
