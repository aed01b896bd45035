/*
 * Shows splash.png from the assets in landscape for five seconds and then starts MainActivity,
 * configured through the BaseSplashActivity hooks. On creation it also checks on a background
 * thread whether the default preferences contain first_launch. On the first run it stores the key
 * and shows a long toast with the analytics notice.
 */
package de.dorrodex.android.balanceball.library;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.opengl.texture.source.ITextureSource;
import org.anddev.andengine.ui.activity.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {

	@Override
	protected Class<? extends Activity> getFollowUpActivity() {
		return MainActivity.class;
	}

	@Override
	protected EngineOptions.ScreenOrientation getScreenOrientation() {
		return EngineOptions.ScreenOrientation.LANDSCAPE;
	}

	@Override
	protected float getSplashDuration() {
		return 5;
	}

	@Override
	protected ITextureSource onGetSplashTextureSource() {
		return new AssetTextureSource(this, "splash.png");
	}
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
				// Only the key's presence is tested, not its value, so once it is written the
				// toast never appears again.
				if(!sp.contains("first_launch")) {
					sp.edit().putBoolean("first_launch", true).commit();
					// The toast is created on the UI thread rather than on this worker thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(SplashActivity.this, R.string.analytics_toast, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

}
