/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Calls its callback once the given seconds have passed; a repeating one every time they pass again. */
public class TimerHandler implements IUpdateHandler {
	private final float mSeconds;
	private final boolean mRepeating;
	private final ITimerCallback mCallback;
	private float mElapsed;
	private boolean mDone;

	public TimerHandler(float pSeconds, ITimerCallback pCallback) {
		this(pSeconds, false, pCallback);
	}

	public TimerHandler(float pSeconds, boolean pRepeating, ITimerCallback pCallback) {
		mSeconds = pSeconds;
		mRepeating = pRepeating;
		mCallback = pCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mDone)
			return;
		mElapsed += pSecondsElapsed;
		if (mElapsed >= mSeconds) {
			if (mRepeating)
				mElapsed -= mSeconds;
			else
				mDone = true;
			mCallback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		mElapsed = 0;
		mDone = false;
	}
}
