/*
 * Creates the Scoreloop manager singleton when the application process starts, shows its welcome
 * back toast, and destroys the singleton in onTerminate.
 */
package de.dorrodex.android.balanceball.library;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class ScoreloopApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before get() is called below.
		ScoreloopManagerSingleton.init(this);

		/*
		 * Shows a welcome back toast at application start.
		 */

		ScoreloopManagerSingleton.get().showWelcomeBackToast(2000);

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ScoreloopManagerSingleton.destroy();
	}

}
