/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.audio.music;

/** Keeps its playing state; nothing is heard here. */
public class Music {
	private boolean mPlaying;

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public void resume() {
		mPlaying = true;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/** Nothing is heard, so looping changes nothing. */
	public void setLooping(boolean pLooping) {
	}

	public void release() {
		mPlaying = false;
	}
}
