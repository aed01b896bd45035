/* Stand-in for the leaderboard and achievement service (Scoreloop), written from this project's callers: scores and achievements are kept in memory, nothing is sent. */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The service's home screen. */
public class EntryScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Leaderboards and achievements");
		setContentView(text);
	}
}
