/* Stand-in for the leaderboard and achievement service (Scoreloop), written from this project's callers: scores and achievements are kept in memory, nothing is sent. */
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	int STATUS_SUCCESS_SCORE = 1;

	void onScoreSubmit(int status, Exception error);
}
