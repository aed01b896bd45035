/* Stand-in for the leaderboard and achievement service (Scoreloop), written from this project's callers: scores and achievements are kept in memory, nothing is sent. */
package com.scoreloop.client.android.core.model;

public class Achievement {
	private final Award mAward;
	private int mValue;
	private boolean mAchieved;

	public Achievement(Award award) {
		mAward = award;
	}

	public Award getAward() {
		return mAward;
	}

	public int getValue() {
		return mValue;
	}

	public void setValue(int value) {
		mValue = value;
	}

	public boolean isAchieved() {
		return mAchieved;
	}

	public void setAchieved() {
		mAchieved = true;
	}
}
