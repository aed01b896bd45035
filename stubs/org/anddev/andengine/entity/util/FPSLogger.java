/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.entity.util;

import android.util.Log;

/** Logs the frame rate every five seconds, then counts anew. */
public class FPSLogger extends FPSCounter {
	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (mSecondsElapsed >= 5) {
			Log.d("AndEngine", String.format("FPS: %.2f", getFPS()));
			reset();
		}
	}
}
