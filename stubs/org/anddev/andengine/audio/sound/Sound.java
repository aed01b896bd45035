/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.audio.sound;

import android.util.Log;

/** Nothing is heard here: a played sound is only logged. */
public class Sound {
	private final String mAssetPath;

	public Sound(String pAssetPath) {
		mAssetPath = pAssetPath;
	}

	public void play() {
		Log.d("AndEngine", "Sound played: " + mAssetPath);
	}
}
