/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.Intent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

/** Shows its image for the splash duration once loaded, then starts the follow-up activity and finishes. */
public abstract class BaseSplashActivity extends BaseGameActivity {
	private ITextureSource mSplashTextureSource;
	private TextureRegion mSplashTextureRegion;

	protected abstract ScreenOrientation getScreenOrientation();

	protected abstract ITextureSource onGetSplashTextureSource();

	protected abstract float getSplashDuration();

	protected abstract Class<? extends Activity> getFollowUpActivity();

	@Override
	public Engine onLoadEngine() {
		mSplashTextureSource = onGetSplashTextureSource();
		int width = mSplashTextureSource.getWidth();
		int height = mSplashTextureSource.getHeight();
		return new Engine(new EngineOptions(true, getScreenOrientation(), new RatioResolutionPolicy(width, height), new Camera(0, 0, width, height)));
	}

	@Override
	public void onLoadResources() {
		// The texture takes the image's exact size here, while AndEngine rounds each side up to a
		// power of two.
		Texture texture = new Texture(mSplashTextureSource.getWidth(), mSplashTextureSource.getHeight());
		mSplashTextureRegion = TextureRegionFactory.createFromSource(texture, mSplashTextureSource, 0, 0);
		mEngine.getTextureManager().loadTexture(texture);
	}

	@Override
	public Scene onLoadScene() {
		Scene scene = new Scene(1);
		scene.getTopLayer().addEntity(new Sprite(0, 0, mSplashTextureRegion));
		scene.registerUpdateHandler(new TimerHandler(getSplashDuration(), new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				startActivity(new Intent(BaseSplashActivity.this, getFollowUpActivity()));
				finish();
			}
		}));
		return scene;
	}

	@Override
	public void onLoadComplete() {
	}
}
