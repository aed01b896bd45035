/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Counts frames over the seconds they took. */
public class FPSCounter implements IUpdateHandler {
	protected int mFrames;
	protected float mSecondsElapsed;

	public float getFPS() {
		return mSecondsElapsed == 0 ? 0 : mFrames / mSecondsElapsed;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mFrames++;
		mSecondsElapsed += pSecondsElapsed;
	}

	@Override
	public void reset() {
		mFrames = 0;
		mSecondsElapsed = 0;
	}
}
