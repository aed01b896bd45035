/* Stand-in for the leaderboard and achievement service (Scoreloop), written from this project's callers: scores and achievements are kept in memory, nothing is sent. */
package com.scoreloop.client.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Award;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** The award definitions are read from the asset awards.properties: identifier = achieving value. */
public class ScoreloopManager {
	private final Context mContext;
	private final Map<Integer, List<Double>> mScores = new HashMap<Integer, List<Double>>();
	private final Map<String, Achievement> mAchievements = new HashMap<String, Achievement>();
	private OnScoreSubmitObserver mObserver;
	private Double mLastScore;
	private boolean mAchievementsLoaded;

	ScoreloopManager(Context context) {
		mContext = context;
	}

	public void showWelcomeBackToast(long delay) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, "Welcome back", Toast.LENGTH_SHORT).show();
			}
		}, delay);
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		mObserver = observer;
	}

	/**
	 * The score is kept in memory and the observer is told of success at once, while Scoreloop
	 * submits the score to its servers and reports back later.
	 */
	public void onGamePlayEnded(Double score, Integer mode) {
		List<Double> scores = mScores.get(mode);
		if (scores == null)
			mScores.put(mode, scores = new ArrayList<Double>());
		scores.add(score);
		mLastScore = score;
		if (mObserver != null)
			mObserver.onScoreSubmit(OnScoreSubmitObserver.STATUS_SUCCESS_SCORE, null);
	}

	/** The mode's scores, best (the shortest time) first. */
	public List<Double> getScores(int mode) {
		List<Double> scores = mScores.containsKey(mode) ? new ArrayList<Double>(mScores.get(mode)) : new ArrayList<Double>();
		Collections.sort(scores);
		return scores;
	}

	public Double getLastScore() {
		return mLastScore;
	}

	public void loadAchievements(boolean forceInitialLoad, Runnable continuation) {
		if (!mAchievementsLoaded) {
			Properties awards = new Properties();
			try {
				InputStream in = mContext.getAssets().open("awards.properties");
				try {
					awards.load(in);
				} finally {
					in.close();
				}
				for (String identifier : awards.stringPropertyNames())
					mAchievements.put(identifier, new Achievement(new Award(identifier, Integer.parseInt(awards.getProperty(identifier).trim()))));
				mAchievementsLoaded = true;
			} catch (IOException e) {
				Log.w("Scoreloop", "Cannot read the award definitions", e);
			}
		}
		if (continuation != null)
			continuation.run();
	}

	public boolean hasLoadedAchievements() {
		return mAchievementsLoaded;
	}

	public Achievement getAchievement(String identifier) {
		Achievement achievement = mAchievements.get(identifier);
		if (achievement == null)
			throw new IllegalArgumentException("Unknown award: " + identifier);
		return achievement;
	}

	/**
	 * showToast and submitNow are ignored in this stub, which only marks the award achieved in
	 * memory; Scoreloop uses them to show a toast and to submit the award at once.
	 */
	public void achieveAward(String identifier, boolean showToast, boolean submitNow) {
		getAchievement(identifier).setAchieved();
	}

	/** Nothing is sent: the achievements are kept here. */
	public void submitAchievements(Runnable continuation) {
		if (continuation != null)
			continuation.run();
	}
}
