/*
 * Runs one level of a tilt-controlled ball game. It loads sounds, textures and the chosen ball
 * from the launching intent, builds a Box2D world from a TMX tile map, and steers gravity from the
 * accelerometer. Each frame an update handler looks up the map tile under the ball's center and
 * reacts to its die, damping and end properties, moving the shared state field from start to
 * on-ground and then to dropped or end. Dropping shrinks the ball and opens a retry menu;
 * finishing unlocks the next level, submits the elapsed time and updates achievements before an
 * end menu opens. Three menu scenes route their choices to resetLevel, a leaderboard, the next
 * level or finish.
 */
package de.dorrodex.android.balanceball.library;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.flurry.android.FlurryAgent;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.PostScoreOverlayActivity;
import com.scoreloop.client.android.ui.ScoreloopManager;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import de.dorrodex.android.balanceball.library.BallManager.Ball;
import de.dorrodex.android.balanceball.library.LevelManager.Level;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader.ITMXTilePropertiesListener;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXProperties;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTile;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.anddev.andengine.entity.scene.menu.animator.SlideMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier.IShapeModifierListener;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

public class GameActivity extends LayoutGameActivity implements
	IAccelerometerListener, IOnMenuItemClickListener, OnScoreSubmitObserver {

	/**
	 * Progress of the current attempt. Only the update handler and resetLevel change it, and
	 * dropped or end stop all further tile checks until a reset sets start again.
	 */
	private static final int STATE_START = 1;
	private static final int STATE_ONGROUND = 2;
	private static final int STATE_DROPPED = 3;
	private static final int STATE_END = 4;

	/**
	 * Collision category bits. With the masks set below, walls (1, mask 2) and fireballs (4, mask
	 * 2) touch only the ball (2, mask 1|4 = 5); a wall and a fireball test 1 & 2 = 0 and pass
	 * through each other.
	 */
	private static final int INDEX_WALL = 1;
	private static final int INDEX_BALL = 1 << 1;
	private static final int INDEX_FIREBALL = 1 << 2;

	/**
	 * Virtual screen size in pixels; the ratio policy keeps 720:480 on any display, and the FPS
	 * text is placed at x = CAMERA_WIDTH.
	 */
	private static final int CAMERA_WIDTH = 720;
	private static final int CAMERA_HEIGHT = 480;

	/**
	 * Item IDs are distinct across the three menus, so each listener's switch matches only its own
	 * items and returns false for anything else.
	 */
	private static final int MENU_MENU_RESUME = 1;
	private static final int MENU_MENU_RESET = 3;
	private static final int MENU_MENU_LEADERBOARD = 4;
	private static final int MENU_MENU_QUIT = 5;

	private static final int MENU_DIE_QUIT = 6;
	private static final int MENU_DIE_RESET = 7;

	private static final int MENU_END_LEADERBOARD = 8;
	private static final int MENU_END_NEXT = 9;
	private static final int MENU_END_RESET = 10;
	private static final int MENU_END_QUIT = 11;

	private BoundCamera camera;
	private PhysicsWorld physicsWorld;
	private Scene scene;
	private Font font;
	private Sprite ballSprite;
	private TextureRegion ballRegion;
	private TextureRegion fireRegion;
	private Sprite fireSprite;
	private MenuScene menuScene;
	private MenuScene dieScene;
	private MenuScene endScene;
	private TMXTiledMap map;
	private int state = STATE_START;
	private Sound drop;
	private Sound end;
	private Ball ball;
	/**
	 * Wall-clock milliseconds at the last reset; the end dialog submits the time since then as the
	 * score.
	 */
	private long starttime;
	private SettingsManager settingsManager;
	private Level level;

	@Override
	protected void onStart() {
		super.onStart();
		Helper.flurryStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Helper.flurryEnd(this);
	}

	/**
	 * AndEngine calls this after onLoadEngine, onLoadResources and onLoadScene, so the ball body
	 * exists when resetLevel places it and starts the engine.
	 */
	@Override
	public void onLoadComplete() {
		resetLevel();
	}

	@Override
	public Engine onLoadEngine() {
		camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true,
				ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), camera)
				.setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {
		// Hardware volume keys then adjust the media stream that the sound effects play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		settingsManager = SettingsManager.getInstance(this);
		// Sounds are not required to start: a load failure is only logged and the level still
		// builds.
		try {
			this.end = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "clapping.mp3");
			this.drop = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "wrong.wav");
		} catch (Exception e) {
			Log.w(getPackageName(), "Error loading sounds", e);
		}
		// The ball arrives serialized in the intent; its name picks the sprite, and its density,
		// elasticity and friction shape the physics body later.
		this.ball = (Ball) getIntent().getSerializableExtra("ball");
		// One 64x32 texture holds both 32-pixel sprites: the ball at x 0 and the fire at x 32.
		Texture t = new Texture(64, 32);
		if (ball.name.equals(getString(R.string.soccerball))) {
			ballRegion = TextureRegionFactory.createFromAsset(t, this,
					"soccer_32.png", 0, 0);
		} else if (ball.name.equals(getString(R.string.rubberball))) {
			ballRegion = TextureRegionFactory.createFromAsset(t, this,
					"flummi_32.png", 0, 0);
		} else if (ball.name.equals(getString(R.string.bowlingball))) {
			ballRegion = TextureRegionFactory.createFromAsset(t, this,
					"bowling_32.png", 0, 0);
		}
		fireRegion = TextureRegionFactory.createFromAsset(t, this,
				"fire_32.png", 32, 0);
		mEngine.getTextureManager().loadTexture(t);

		// From here on, readings arrive in onAccelerometerChanged, which is the only place gravity
		// is set.
		this.enableAccelerometerSensor(this);
		Texture fontTexture = new Texture(512, 512);
		font = FontFactory.createStroke(fontTexture, Typeface.DEFAULT_BOLD,
				64f, true, Color.WHITE, 4, Color.RED);
		mEngine.getTextureManager().loadTexture(fontTexture);
		mEngine.getFontManager().loadFont(font);
	}

	@Override
	public Scene onLoadScene() {
		// Create the physics world and fixture definitions
		physicsWorld = new PhysicsWorld(new Vector2(0, 0), false);
		// Logs the frame rate periodically while the engine runs.
		mEngine.registerUpdateHandler(new FPSLogger());
		level = (Level) getIntent().getSerializableExtra("level");
		// Analytics events go out on a background thread so scene loading does not wait on them.
		// They are sent only when the analytics preference is on, and it is on by default.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (PreferenceManager.getDefaultSharedPreferences(
						GameActivity.this).getBoolean("analytics", true)) {
					Log.d(getPackageName(), "Sending flurry events");
					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("level", level.filename);
					FlurryAgent.onEvent("Level started", parameters);
					parameters = new HashMap<String, String>();
					// The second map, holding the ball id, is reused for both the ball event and
					// an event named after the level file.
					parameters.put("ball", ball.id + "");
					FlurryAgent.onEvent("Ball", parameters);
					FlurryAgent.onEvent(level.filename, parameters);
				}
			}
		}).start();

		// Three layers: the tile map goes on layer 1, while the ball, fireballs and their lines go
		// on the top layer.
		scene = new Scene(3);

		// The menus need the font, which onLoadResources has already loaded.
		createMenuScene();

		try {
			// Walls have zero density and elasticity and a friction of 0.5; as static bodies they
			// are never moved by the simulation.
			final FixtureDef wallFixtureDef = PhysicsFactory
					.createFixtureDef(0, 0, 0.5f);
			wallFixtureDef.filter.categoryBits = INDEX_WALL;
			wallFixtureDef.filter.maskBits = INDEX_BALL;

			// The listener runs for each tile with properties while the map loads, so walls and
			// fireballs exist before the ball is created.
			final TMXLoader tmxLoader = new TMXLoader(this,
					mEngine.getTextureManager(),
					new ITMXTilePropertiesListener() {
						@Override
						public void onTMXTileWithPropertiesCreated(
								final TMXTiledMap pTMXTiledMap,
								final TMXLayer pTMXLayer, final TMXTile tile,
								final TMXProperties<TMXTileProperty> pTMXTileProperties) {
							if (pTMXTileProperties != null) {
								// A flag counts only when its value is exactly the string 1;
								// absent or other values leave it off.
								boolean isWall = "1".equals(getTMXPropValue(
										pTMXTileProperties, "wall"));
								boolean isFire = "1".equals(getTMXPropValue(
										pTMXTileProperties, "fire"));
								if (isWall) {
									Log.d(getPackageName(), "Found a wall");
									// The rectangle is never added to the scene. It only gives the
									// box body its position and size, so walls are drawn by the
									// tile layer alone.
									final Shape wall = new Rectangle(
											tile.getTileX(), tile.getTileY(),
											tile.getTileWidth(),
											tile.getTileHeight());
									PhysicsFactory.createBoxBody(physicsWorld,
											wall, BodyType.StaticBody,
											wallFixtureDef);
								}
								if (isFire) {
									Log.d(getPackageName(),
											"Found a fireball, AARRRRRRRRRRRRR ;)");
									// The fireball pivots on the tile center: a tile at (64, 96)
									// of size 32 gives the center (80, 112). Fire tiles need
									// numeric range and speed properties.
									createFireBall(tile.getTileX()
											+ tile.getTileWidth() / 2,
											tile.getTileY()
													+ tile.getTileHeight() / 2,
											Float.valueOf(getTMXPropValue(
													pTMXTileProperties, "range")),
											Float.valueOf(getTMXPropValue(
													pTMXTileProperties, "speed")));
								}
							}
						}
					});
			map = tmxLoader.loadFromAsset(
					this, "levels/" + level.filename);
			// Only the first layer is drawn and used for tile lookups, and the camera is bounded
			// to its pixel size.
			final TMXLayer tmxLayer = map.getTMXLayers().get(0);
			scene.getLayer(1).addEntity(tmxLayer);
			camera.setBounds(0, tmxLayer.getWidth(), 0, tmxLayer.getHeight());
			camera.setBoundsEnabled(true);
		} catch (final Exception e) {
			Log.w(getPackageName(), "Error loading map", e);
		}

		scene.setBackground(new ColorBackground(0, 0, 0));
		// Registering the world on the scene makes it step every frame.
		scene.registerUpdateHandler(physicsWorld);

		// The ball starts at pixel (40, 40), but resetLevel moves its body again before play.
		this.ballSprite = new Sprite(40, 40, ballRegion);
		// The sprite's own motion is off; the connector below copies position and rotation from
		// the body instead.
		ballSprite.setUpdatePhysics(false);

		FixtureDef ballFixtureDef = PhysicsFactory.createFixtureDef(
				ball.density, ball.elasticity, ball.friction);
		ballFixtureDef.filter.categoryBits = INDEX_BALL;
		ballFixtureDef.filter.maskBits = INDEX_WALL | INDEX_FIREBALL;
		Body body = PhysicsFactory.createCircleBody(physicsWorld, ballSprite,
				BodyType.DynamicBody, ballFixtureDef);
		scene.getTopLayer().addEntity(ballSprite);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(ballSprite,
				body, true, true, false, false));

		// Runs each frame and turns the tile under the ball into game events.
		scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Nothing to check once the ball has dropped or reached the end
				if (state == STATE_END || state == STATE_DROPPED) {
					return;
				}
				Body body = physicsWorld.getPhysicsConnectorManager()
						.findBodyByShape(ballSprite);
				// Uses the ball's center rather than its top-left corner, so the tile changes once
				// half the ball has crossed into it.
				float[] coords = ballSprite.convertLocalToSceneCoordinates(
						ballSprite.getWidth() / 2, ballSprite.getHeight() / 2);
				TMXTile t = map.getTMXLayers().get(0)
						.getTMXTileAt(coords[0], coords[1]);
				// Off the map the lookup gives null and nothing happens; tiles without properties
				// also leave the state unchanged.
				if (t != null) {
					TMXProperties<TMXTileProperty> tileProperties = t
							.getTMXTileProperties(map);
					if (tileProperties != null) {
						String prop = getTMXPropValue(tileProperties, "die");
						// Any die property, whatever its value, drops the ball. Setting dropped
						// makes later frames return early, so the dialog opens only once.
						if (prop != null) {
							state = STATE_DROPPED;
							if (settingsManager.settings.optBoolean("sound"))
								drop.play();
							showDieDialog();
						} else {
							state = STATE_ONGROUND;
						}
						// Damping set by a tile stays on the body after the ball leaves it, until
						// another damping tile replaces it.
						prop = getTMXPropValue(tileProperties, "damping");
						if (prop != null) {
							body.setLinearDamping(Float.valueOf(prop));
						}
						// End is checked last, so a tile carrying end overrides the on-ground
						// state just set.
						prop = getTMXPropValue(tileProperties, "end");
						if (prop != null) {
							state = STATE_END;
							if (settingsManager.settings.optBoolean("sound"))
								end.play();
							showEndDialog();
						}
					}
				}
			}
		});
		Helper.showFPS(this, scene, font, CAMERA_WIDTH, 0);
		createDieScene();
		createEndScene();
		return scene;
	}

	/**
	 * This is the retry menu shown after the shrink animation. Reset removes it before resetLevel
	 * so that play resumes from the start.
	 */
	private void createDieScene() {
		dieScene = new MenuScene(camera);
		dieScene.addMenuItem(new TextMenuItem(MENU_DIE_RESET, font,
				getString(R.string.reset)));
		dieScene.addMenuItem(new TextMenuItem(MENU_DIE_QUIT, font,
				getString(R.string.quitlevel)));
		dieScene.setMenuAnimator(new SlideMenuAnimator());
		dieScene.buildAnimations();
		dieScene.setOnMenuItemClickListener(new IOnMenuItemClickListener() {
			public boolean onMenuItemClicked(
					final MenuScene pMenuScene,
					final IMenuItem pMenuItem,
					final float pMenuItemLocalX,
					final float pMenuItemLocalY) {
				switch (pMenuItem.getID()) {
				case MENU_DIE_RESET:
					scene.clearChildScene();
					resetLevel();
					return true;
				case MENU_DIE_QUIT:
					finish();
					return true;
				default:
					return false;
				}
			}
		});
		dieScene.setBackgroundEnabled(false);
	}

	/**
	 * Clearing first keeps at most one menu attached. The flags leave the game scene drawn behind
	 * the menu while its updates and touches are blocked.
	 */
	private void showMenuScene(final Scene menuScene) {
		scene.clearChildScene();
		scene.setChildScene(menuScene, false, true, true);
	}

	/**
	 * Shown on finishing a level; its handler can load the next level, replay this one, show the
	 * leaderboard or leave.
	 */
	private void createEndScene() {
		endScene = new MenuScene(camera);

		endScene.addMenuItem(new TextMenuItem(MENU_END_NEXT, font,
				getString(R.string.next)));

		endScene.addMenuItem(new TextMenuItem(MENU_END_RESET, font,
				getString(R.string.reset)));

		endScene.addMenuItem(new TextMenuItem(MENU_END_LEADERBOARD, font,
				getString(R.string.leaderboard)));

		endScene.addMenuItem(new TextMenuItem(MENU_END_QUIT, font,
				getString(R.string.quitlevel)));

		endScene.setMenuAnimator(new SlideMenuAnimator());
		endScene.buildAnimations();

		endScene.setOnMenuItemClickListener(new IOnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClicked(final MenuScene pMenuScene,
					final IMenuItem pMenuItem, final float pMenuItemLocalX,
					final float pMenuItemLocalY) {
				switch (pMenuItem.getID()) {
				case MENU_END_LEADERBOARD:
					Helper.showLeaderboard(GameActivity.this,
							level.scoreloopMode);
					return true;
				case MENU_END_RESET:
					scene.clearChildScene();
					resetLevel();
					return true;
				case MENU_END_QUIT:
					finish();
					return true;
				// Reuses the launching intent, so the ball extra carries over and only the level
				// extra is replaced by the entry for nextLevel. A new activity starts and this one
				// finishes.
				case MENU_END_NEXT:
					Intent intent = getIntent();
					intent.putExtra(
							"level",
							LevelManager
									.getInstance(GameActivity.this)
									.getLevelForFilename(level.nextLevel));
					startActivity(intent);
					finish();
					return true;
				default:
					return false;
				}
			}
		});

		endScene.setBackgroundEnabled(false);
	}

	/**
	 * Builds a spinning hazard: a static 32-pixel anchor at (x, y) and a dynamic fire body range
	 * pixels above it, joined by a motorized revolute joint. For x 80, y 112 and range 64, the
	 * fire sprite's top-left is (64, 32), which centers it at (80, 48), and the line runs from
	 * (80, 112) to (80, 48).
	 */
	private void createFireBall(float x, float y, float range, float speed) {
		Log.d(getPackageName(), "Creating fireball with range=" + range
				+ " speed=" + speed);
		// Density 10, elasticity 0.2 and friction 0.5; this filter makes both the fire and its
		// anchor collide only with the ball.
		FixtureDef fireFixtureDef = PhysicsFactory.createFixtureDef(10, 0.2f,
				0.5f);
		fireFixtureDef.filter.categoryBits = INDEX_FIREBALL;
		fireFixtureDef.filter.maskBits = INDEX_BALL;
		final Line line = new Line(x, y, x, y - range);
		scene.getTopLayer().addEntity(line);
		fireSprite = new Sprite(x - 16f, y - range - 16f, fireRegion);
		final Body fireBody = PhysicsFactory.createCircleBody(physicsWorld,
				fireSprite, BodyType.DynamicBody, fireFixtureDef);
		final Rectangle anchor = new Rectangle(x - 16f, y - 16f, 32f, 32f);
		anchor.setColor(1, 0, 0);
		anchor.setUpdatePhysics(false);
		fireSprite.setUpdatePhysics(false);
		scene.getTopLayer().addEntity(fireSprite);
		scene.getTopLayer().addEntity(anchor);
		final Body anchorBody = PhysicsFactory.createBoxBody(physicsWorld,
				anchor, BodyType.StaticBody, fireFixtureDef);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(anchor,
				anchorBody, true, true, false, false));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(fireSprite,
				fireBody, true, true, false, false) {
			// After the sprite follows its body, the line is redrawn between the anchor and fire
			// centers each frame.
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// Body positions are in meters, the line needs pixels
				line.setPosition(
						anchorBody.getWorldCenter().x * PIXEL_TO_METER_RATIO_DEFAULT,
						anchorBody.getWorldCenter().y * PIXEL_TO_METER_RATIO_DEFAULT,
						fireBody.getWorldCenter().x * PIXEL_TO_METER_RATIO_DEFAULT,
						fireBody.getWorldCenter().y * PIXEL_TO_METER_RATIO_DEFAULT);
			}
		});
		// The motor turns the fire around the anchor center at speed radians per second, with its
		// torque capped at 200.
		RevoluteJointDef joint = new RevoluteJointDef();
		joint.initialize(anchorBody, fireBody, anchorBody.getWorldCenter());
		joint.enableMotor = true;
		joint.motorSpeed = speed;
		joint.maxMotorTorque = 200;
		physicsWorld.createJoint(joint);
	}

	/**
	 * Putting the body to sleep freezes the ball. A one-second scale from 1 to 0 follows, and the
	 * die menu opens only when it finishes.
	 */
	private void showDieDialog() {
		Body body = physicsWorld.getPhysicsConnectorManager().findBodyByShape(
				ballSprite);
		body.setAwake(false);
		ballSprite.addShapeModifier(new ScaleModifier(1, 1, 0,
				new IShapeModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IShape> pShapeModifier, IShape pItem) {
						showMenuScene(dieScene);
					}
				}));
	}

	/**
	 * Undoes the die shrink on the sprite before the body is moved back.
	 */
	private void resetLevel() {
		ballSprite.reset();
		// Body changes are posted to the physics update so they are not made in the middle of a
		// world step. State returns to start inside the same runnable, so tile checks resume only
		// after the ball has moved.
		physicsWorld.postRunnable(new Runnable() {
			@Override
			public void run() {
				final Body body = physicsWorld.getPhysicsConnectorManager()
						.findBodyByShape(ballSprite);
				body.setLinearVelocity(new Vector2(0, 0));
				body.setAngularVelocity(0);
				// Places the ball at (1.25, 1.25) in physics units, with no rotation.
				body.setTransform(new Vector2(1.25f, 1.25f), 0f);
				body.setAwake(true);
				state = STATE_START;
			}
		});
		this.starttime = System.currentTimeMillis();
		// Also reached from onLoadComplete, where this starts the engine for the first time.
		mEngine.start();
	}

	/**
	 * Marks nextLevel unlocked under its own key and submits the elapsed milliseconds as the
	 * score. It then updates achievements on the UI thread, while the end menu opens immediately
	 * without waiting.
	 */
	private void showEndDialog() {

		try {
			settingsManager.settings.put(level.nextLevel, true);
			settingsManager.save();
		} catch (Exception e1) {
			Log.w(getPackageName(), "Error unlocking level", e1);
		}
		Helper.submitHighscore(this, System.currentTimeMillis() - starttime,
				level.scoreloopMode, level.filename);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final ScoreloopManager scoreloopManager = ScoreloopManagerSingleton
						.get();
				// Achievements load asynchronously; when loading fails, the callback only logs a
				// warning.
				scoreloopManager.loadAchievements(true, new Runnable() {

					@Override
					public void run() {
						if (scoreloopManager.hasLoadedAchievements()) {
							Log.d(getPackageName(),
									"Achievements successfully loaded");
							String achievementIdentifier = null;
							Achievement achievement = null;
							// The difficulty award is chosen from the level file name: _e_ means
							// easy, _m_ means medium, and anything else means hard.
							if (level.filename.contains("_e_")) {
								achievementIdentifier = "de.dorrodex.android.balanceball.awards.complete-easy";
							} else if (level.filename.contains("_m_")) {
								achievementIdentifier = "de.dorrodex.android.balanceball.awards.complete-medium";
							} else {
								achievementIdentifier = "de.dorrodex.android.balanceball.awards.complete-hard";
							}
							achievement = scoreloopManager
									.getAchievement(achievementIdentifier);
							Log.d(getPackageName(), "Checking for achievement "
									+ achievement.getAward().getIdentifier());
							if (!achievement.isAchieved()) {
								Log.d(getPackageName(),
										"Updating achievement "
												+ achievement.getAward().getIdentifier()
												+ ". Current value:"
												+ achievement.getValue() + "/"
												+ achievement.getAward()
														.getAchievingValue());
								// The value of scoreloopMode mod 12 is the progress value. Mode 24
								// gives 0 and grants the award at once, while mode 17 gives 5 and
								// raises a lower stored value to 5 but never lowers it.
								if (level.scoreloopMode % 12 == 0) {
									scoreloopManager.achieveAward(
											achievement.getAward()
													.getIdentifier(), true,
											false);
								} else {
									if (level.scoreloopMode % 12 > achievement
											.getValue()) {
										achievement.setValue(level.scoreloopMode % 12);
									}
								}
							}
							// Each finish counts toward all three completion totals.
							checkAchievement(scoreloopManager,
									"de.dorrodex.android.balanceball.awards.completed-100");
							checkAchievement(scoreloopManager,
									"de.dorrodex.android.balanceball.awards.completed-500");
							checkAchievement(scoreloopManager,
									"de.dorrodex.android.balanceball.awards.completed-1000");

							// Sends the changed achievement values collected above in one call,
							// with no completion callback.
							scoreloopManager.submitAchievements(null);
						} else {
							Log.w(getPackageName(),
									"Failed to load achievements!");
						}
					}
				});
			}
		});
		showMenuScene(endScene);
	}

	/**
	 * Adds one finish to a counting achievement and grants it once the count reaches the achieving
	 * value. For example, a stored 99 with a target of 100 becomes 100 and is awarded.
	 * Achievements already achieved are only incremented.
	 */
	private void checkAchievement(ScoreloopManager scoreloopManager, String id) {
		Achievement achievement = scoreloopManager.getAchievement(id);
		Log.d(getPackageName(), "Checking achievement "
				+ achievement.getAward().getIdentifier() + ". Value: "
				+ achievement.getValue() + "/"
				+ achievement.getAward().getAchievingValue());
		achievement.setValue(achievement.getValue() + 1);

		if (achievement.getValue() >= achievement.getAward()
				.getAchievingValue() && !achievement.isAchieved()) {
			scoreloopManager.achieveAward(achievement.getAward()
					.getIdentifier(), true, false);
		}
	}

	/**
	 * A linear scan returns the first property with exactly this name, or null when none matches;
	 * callers treat null as absent.
	 */
	private String getTMXPropValue(
			TMXProperties<TMXTileProperty> tileProperties, String name) {
		Iterator<TMXTileProperty> iterator = tileProperties.iterator();
		while (iterator.hasNext()) {
			TMXTileProperty tmxTileProperty = iterator.next();
			if (tmxTileProperty.getName().equals(name)) {
				return tmxTileProperty.getValue();
			}
		}
		return null;
	}

	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
		// Landscape swaps the sensor axes: device Y drives horizontal gravity and X drives
		// vertical gravity, each doubled. A reading of 4.9 on Y gives 9.8 sideways.
		physicsWorld.setGravity(new Vector2(pAccelerometerData.getY() * 2,
				pAccelerometerData.getX() * 2));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles menus. It closes whichever child menu is open, including the die or
		// end menu, or else opens the pause menu.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (scene.hasChildScene()) {
				scene.clearChildScene(); /* Remove menu. */
			} else {
				showMenuScene(menuScene);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Builds the pause menu opened by the menu key; its clicks are handled by this activity's
	 * onMenuItemClicked.
	 */
	protected void createMenuScene() {
		this.menuScene = new MenuScene(this.camera);

		this.menuScene.addMenuItem(new TextMenuItem(MENU_MENU_RESUME, font,
				getString(R.string.resume)));
		this.menuScene.addMenuItem(new TextMenuItem(MENU_MENU_RESET, font,
				getString(R.string.reset)));
		this.menuScene.addMenuItem(new TextMenuItem(MENU_MENU_LEADERBOARD,
				font, getString(R.string.leaderboard)));
		this.menuScene.addMenuItem(new TextMenuItem(MENU_MENU_QUIT, font,
				getString(R.string.quitlevel)));

		this.menuScene.setMenuAnimator(new SlideMenuAnimator());
		this.menuScene.buildAnimations();

		this.menuScene.setBackgroundEnabled(false);
		this.menuScene.setOnMenuItemClickListener(this);
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		case MENU_MENU_RESET:
			resetLevel();
			scene.clearChildScene();
			return true;
		// Resume only removes the menu, which lets the blocked game updates run again.
		case MENU_MENU_RESUME:
			scene.clearChildScene();
			return true;
		case MENU_MENU_QUIT:
			this.finish();
			return true;
		case MENU_MENU_LEADERBOARD:
			Helper.showLeaderboard(this, level.scoreloopMode);
			return true;
		default:
			return false;
		}
	}

	@Override
	protected int getLayoutID() {
		return R.layout.game;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.RenderSurfaceView_Game;
	}

	/**
	 * Opens the post-score overlay only for status 1; any other status and the error are ignored
	 * apart from the log line.
	 */
	@Override
	public void onScoreSubmit(int status, Exception error) {
		Log.d(getPackageName(), "onScoreSubmit...");
		if (status == 1) {
			startActivity(new Intent(this, PostScoreOverlayActivity.class));
		}
	}
}
