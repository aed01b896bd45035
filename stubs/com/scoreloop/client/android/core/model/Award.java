/* Stand-in for the leaderboard and achievement service (Scoreloop), written from this project's callers: scores and achievements are kept in memory, nothing is sent. */
package com.scoreloop.client.android.core.model;

public class Award {
	private final String mIdentifier;
	private final int mAchievingValue;

	public Award(String identifier, int achievingValue) {
		mIdentifier = identifier;
		mAchievingValue = achievingValue;
	}

	public String getIdentifier() {
		return mIdentifier;
	}

	public int getAchievingValue() {
		return mAchievingValue;
	}
}
