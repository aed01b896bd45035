/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.engine.handler.runnable;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Runs, on the next update, what any thread posted before it. */
public class RunnableHandler implements IUpdateHandler {
	private final List<Runnable> mRunnables = new ArrayList<Runnable>();

	public void postRunnable(Runnable pRunnable) {
		synchronized (mRunnables) {
			mRunnables.add(pRunnable);
		}
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		List<Runnable> runnables;
		synchronized (mRunnables) {
			runnables = new ArrayList<Runnable>(mRunnables);
			mRunnables.clear();
		}
		for (Runnable runnable : runnables)
			runnable.run();
	}

	/**
	 * Empty in this stub, while AndEngine's RunnableHandler clears its queued runnables on reset.
	 */
	@Override
	public void reset() {
	}
}
