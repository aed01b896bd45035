/*
 * Runs the game's start screen: a Box2D world of ball sprites whose gravity follows the device
 * tilt, with a chain of AndEngine menu scenes on top that collect the choices for a new game. The
 * engine's load callbacks set up the camera, then textures, font and music, then the menus and the
 * physics scene; that scene is the root and shows one menu at a time as its child scene. Choices
 * pass from the main menu to difficulty, then the level grid, then the ball. The shared
 * newGameIntent and difficulty fields carry them, and picking a ball starts GameActivity with
 * "level" and "ball" extras. The music and sound flags live in SettingsManager.settings, and
 * setupAudioButtons keeps the corner icons and music playback in step with them.
 */
package de.dorrodex.android.balanceball.library;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.scoreloop.client.android.ui.EntryScreenActivity;

import de.dorrodex.android.balanceball.library.BallManager.Ball;
import de.dorrodex.android.balanceball.library.LevelManager.DIFFICULTY;
import de.dorrodex.android.balanceball.library.LevelManager.Level;

import java.util.List;
import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.animator.SlideMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class MainActivity extends LayoutGameActivity {

	/**
	 * Fixed virtual resolution. Walls, random spawn ranges, icon and menu placement all use these
	 * units, and RatioResolutionPolicy scales them to the screen while keeping the 720:480 (3:2)
	 * shape.
	 */
	private static final int CAMERA_WIDTH = 720;
	private static final int CAMERA_HEIGHT = 480;
	
	// Buttons
	private static final int MENU_START = 1;
	/**
	 * Clicks are routed by these IDs, so they must differ within one menu. The ball menu uses each
	 * ball.id as its item ID and only compares against MENU_BACK.
	 */
	private static final int MENU_SETTINGS = 2;
	private static final int MENU_QUIT = 3;
	private static final int MENU_LEADERBOARDS = 9;
	
	private static final int MENU_REPORTBUG = 8;
	private static final int MENU_BACK = 7;
	
	private static final int MENU_HARD = 6;
	private static final int MENU_MEDIUM = 5;
	private static final int MENU_EASY = 4;
	
	private Camera camera;
	
	/**
	 * texture holds only the font glyphs; ballTexture is a 512x128 atlas shared by the three ball
	 * images and the four audio icons.
	 */
	private Texture texture;
	private Texture ballTexture;
	private Font font;
	
	private LinearLayout adLayout;

	private PhysicsWorld physicsWorld;
	
	/**
	 * ballsScene is the root scene; the menu scenes are only ever shown as its child scene through
	 * showMenuScene.
	 */
	private Scene ballsScene;
	private Scene difficultyScene;
	private Scene levelScene;
	private Scene ballScene;
	private Scene mainScene;
	
	// Balls
	private TextureRegion soccerRegion;
	private TextureRegion rubberRegion;
	private TextureRegion bowlingRegion;
	
	private Sprite soundOn;
	private Sprite soundOff;
	private Sprite musicOn;
	private Sprite musicOff;
	
	private TextureRegion soundOnRegion;
	private TextureRegion soundOffRegion;
	private TextureRegion musicOnRegion;
	private TextureRegion musicOffRegion;
	
	// Helpers
	private Music music;
	/**
	 * Created when Start is clicked; the level grid then adds "level" and the ball menu adds
	 * "ball" before it is launched, so that order of screens is required.
	 */
	private Intent newGameIntent;
	/**
	 * Set by the difficulty menu and read by createLevelScene to choose which level list to lay
	 * out.
	 */
	private DIFFICULTY difficulty;
	private SettingsManager settingsManager;
	
	@Override
	protected void onStart() {
		super.onStart();
		// Flurry
		Helper.flurryStart(this);
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Flurry
		Helper.flurryEnd(this);
	}
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// Better bug reports
		super.onCreate(pSavedInstanceState);
		// Wraps the previous default handler, which is passed in so it is kept rather than
		// dropped.
		Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
		// Ad
		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout_Main_Ad);
		Helper.setupAd(this, layout);
	}
	
	@Override
	public void onLoadComplete() {
		
	}

	@Override
	public Engine onLoadEngine() {
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// setNeedsMusic(true) gives the engine a music manager, which onLoadResources needs in
		// order to create the Music object.
		return new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera).setNeedsMusic(true));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// music is null when the asset failed to load in onLoadResources.
		if (music != null)
			music.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the stored music and sound flags to the icons and playback after returning,
		// for example from SettingsActivity.
		setupAudioButtons();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		setupAudioButtons();
		// The music stops while another activity is in front; onResume plays it again.
		if (music != null && music.isPlaying())
			music.pause();
	}

	@Override
	public void onLoadResources() {
		// settingsManager is first assigned here, so setupAudioButtons does nothing before this
		// point.
		settingsManager = SettingsManager.getInstance(this);
		try {
			this.music = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "spacedeb.mp3");
		} catch (Exception e) {
			// On failure music stays null; every later use of it checks for null, so the game runs
			// silently.
			Log.e(getPackageName(), "Error loading music", e);
		}
		
		texture = new Texture(512, 512);
		// Atlas layout: the three ball images sit side by side at x = 0, 128 and 256; the icons
		// fill a 2x2 block from x = 384, sound in the column at 384 and music in the column at 448
		// would be wrong — see the exact offsets below.
		ballTexture = new Texture(512, 128);
		
		soccerRegion = TextureRegionFactory.createFromAsset(ballTexture, this, "soccer_128.png", 0, 0);
		rubberRegion = TextureRegionFactory.createFromAsset(ballTexture, this, "flummi_128.png", 128, 0);
		bowlingRegion = TextureRegionFactory.createFromAsset(ballTexture, this, "bowling_128.png", 256, 0);
		// Sound icons occupy row 0 (on at 384, off at 448) and music icons row 64 at the same x
		// values, so the four icons share the last 128x128 of the atlas.
		soundOnRegion = TextureRegionFactory.createFromAsset(ballTexture, this, "sound_on.png", 384, 0);
		soundOffRegion = TextureRegionFactory.createFromAsset(ballTexture, this, "sound_off.png", 448, 0);
		musicOnRegion = TextureRegionFactory.createFromAsset(ballTexture, this, "music_on.png", 384, 64);
		musicOffRegion = TextureRegionFactory.createFromAsset(ballTexture, this, "music_off.png", 448, 64);
		
		// 64-point bold white text with a 4-pixel red stroke; every menu item and level label uses
		// this one font.
		font = FontFactory.createStroke(this.texture, Typeface.DEFAULT_BOLD, 64f, true, Color.WHITE, 4, Color.RED);
		
		// Textures and the font must be loaded into their managers before any sprite or text that
		// uses them is drawn.
		mEngine.getTextureManager().loadTexture(this.texture);
		mEngine.getTextureManager().loadTexture(this.ballTexture);
		mEngine.getFontManager().loadFont(this.font);
	}

	@Override
	public Scene onLoadScene() {
		adLayout = (LinearLayout) findViewById(R.id.LinearLayout_Main_Ad);
		
		// Adds frame-rate logging on each engine update.
		mEngine.registerUpdateHandler(new FPSLogger());
		// Create MenuScenes
		createDifficultyScene();
		createBallScene();
		createMainScene();

		// Two layers: layer 0 holds the walls and balls, layer 1 the audio icons, which are drawn
		// above the balls.
		ballsScene = new Scene(2);
		
		// Physics
		this.physicsWorld = new PhysicsWorld(new Vector2(0, 0), false);
		// Floor
		final Shape ground = new Rectangle(0, CAMERA_HEIGHT - 2, CAMERA_WIDTH, 2);
        // Top
        final Shape roof = new Rectangle(0, 0, CAMERA_WIDTH, 2);
        // Left
        final Shape left = new Rectangle(0, 0, 2, CAMERA_HEIGHT);
        // Right
        final Shape right = new Rectangle(CAMERA_WIDTH - 2, 0, 2, CAMERA_HEIGHT);

        // The 2-pixel walls along each screen edge only serve as static colliders that keep the
        // balls on screen, so they are not drawn.
        ground.setVisible(false);
        roof.setVisible(false);
        left.setVisible(false);
        right.setVisible(false);
        
        // Arguments are density 0, elasticity 0.5 and friction 0.5; static bodies do not move, so
        // their density does not matter.
        final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f);
        PhysicsFactory.createBoxBody(this.physicsWorld, ground, BodyType.StaticBody, wallFixtureDef);
        PhysicsFactory.createBoxBody(this.physicsWorld, roof, BodyType.StaticBody, wallFixtureDef);
        PhysicsFactory.createBoxBody(this.physicsWorld, left, BodyType.StaticBody, wallFixtureDef);
        PhysicsFactory.createBoxBody(this.physicsWorld, right, BodyType.StaticBody, wallFixtureDef);
        
        ballsScene.getLayer(0).addEntity(ground);
        ballsScene.getLayer(0).addEntity(roof);
        ballsScene.getLayer(0).addEntity(left);
        ballsScene.getLayer(0).addEntity(right);
        
        // Each ball type in BallManager gets two sprites, each with its own physics body.
        List<Ball> balls = BallManager.getInstance(this).balls;
        
        Random random = new Random();
        
        // Create Ball Sprites and add them to the scene
        for (int i=0;i<balls.size();i++) {
        	for (int j=0;j<2;j++) {
        		Ball ball = balls.get(i);
        		// The range stops 128 short of each edge so a 128-pixel sprite starts fully
        		// inside: x is 0..591 and y is 0..351.
        		int x = random.nextInt(CAMERA_WIDTH - 128);
            	int y = random.nextInt(CAMERA_HEIGHT - 128);
            	Sprite sprite = null;
            	if (getString(R.string.soccerball).equals(ball.name))
            		sprite = new Sprite(x, y, soccerRegion);
            	else if (getString(R.string.rubberball).equals(ball.name))
            		sprite = new Sprite(x, y, rubberRegion);
            	else if (getString(R.string.bowlingball).equals(ball.name))
            		sprite = new Sprite(x, y, bowlingRegion);
            	// Each body takes its density, elasticity and friction from the Ball entry, so
            	// ball types behave differently.
            	Body body = PhysicsFactory.createCircleBody(this.physicsWorld, sprite, BodyType.DynamicBody, PhysicsFactory.createFixtureDef(ball.density, ball.elasticity, ball.friction));
            	// The connector moves and rotates the sprite to match its body after each physics
            	// step.
            	this.physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body));
            	ballsScene.registerTouchArea(sprite);
            	ballsScene.getLayer(0).addEntity(sprite);
        	}
        }
        
        // Registering the world as an update handler is what steps the simulation every frame.
        mEngine.registerUpdateHandler(physicsWorld);
        
        // Wait for updates from accelerometer
		enableAccelerometerSensor(new IAccelerometerListener() {
			@Override
			public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
				// The accelerometer axes are swapped to suit landscape and doubled. For example, a
				// reading of x=9.8, y=0 gives gravity (0, 19.6), pulling the balls down the
				// screen.
				physicsWorld.setGravity(new Vector2(pAccelerometerData.getY()*2, pAccelerometerData.getX()*2));
			}
		});
		
		ballsScene.setOnAreaTouchListener(new IOnAreaTouchListener() {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					ITouchArea pTouchArea, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Only ACTION_DOWN acts, so a press triggers one toggle or one fling rather than
				// one per move event.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (pTouchArea == musicOn || pTouchArea == musicOff) {
						// the music button has been touched
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								try {
									// optBoolean returns false for a missing key, so the first
									// toggle stores true. The change is saved, then the icons and
									// music are refreshed.
									settingsManager.settings.put("music", !settingsManager.settings.optBoolean("music"));
									settingsManager.save();
									setupAudioButtons();
								} catch (Exception ex) {
									Log.w(getPackageName(), "Error updating settings");
								}								
							}
						});
					} else if (pTouchArea == soundOn || pTouchArea == soundOff) {
						// the sound button has been touched
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								try {
									settingsManager.settings.put("sound", !settingsManager.settings.optBoolean("sound"));
									settingsManager.save();
									setupAudioButtons();
								} catch (Exception ex) {
									Log.w(getPackageName(), "Error updating settings");
								}								
							}
						});
					} else {
						// Any other touch area is a ball sprite. It is flung against the gravity
						// that was current when it was touched.
						final Sprite sprite = (Sprite) pTouchArea;
						final Vector2 gravity = physicsWorld.getGravity();
						final Body body = physicsWorld.getPhysicsConnectorManager().findBodyByShape(sprite);
						physicsWorld.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								// Velocity is gravity times -10. For example, gravity (0, 19.6)
								// gives (0, -196), throwing the ball toward the top edge.
								body.setLinearVelocity(new Vector2(gravity.x*-10, gravity.y*-10));
								
							}
						});
					}
				}
				// Always reports the touch as handled, including for moves and releases, which are
				// otherwise ignored.
				return true;
			}
		});
		
		// Start on the main menu; showMenuScene later swaps this child scene.
		ballsScene.setChildScene(mainScene);
		// The on and off icons of each pair share one spot (music at x=656, sound at x=592, both
		// at y=0); setupAudioButtons shows and registers only one of each pair.
		musicOn = new Sprite(CAMERA_WIDTH - 64, 0, musicOnRegion);
		soundOn = new Sprite(CAMERA_WIDTH - 128, 0, soundOnRegion);
		musicOff = new Sprite(CAMERA_WIDTH - 64, 0, musicOffRegion);
		soundOff = new Sprite(CAMERA_WIDTH - 128, 0, soundOffRegion);
		ballsScene.getLayer(1).addEntity(musicOn);
		ballsScene.getLayer(1).addEntity(soundOn);
		ballsScene.getLayer(1).addEntity(musicOff);
		ballsScene.getLayer(1).addEntity(soundOff);
		// Looping is set here, but playback itself is started or paused only by setupAudioButtons.
		if (this.music != null)
			this.music.setLooping(true);
		setupAudioButtons();
		Helper.showFPS(this, ballsScene, font, CAMERA_WIDTH, 74);
		return ballsScene;
	}
	
	/**
	 * Syncs each icon pair with the stored flags. The visible icon is the only one registered as a
	 * touch area, so a tap always hits the icon the player sees. It also starts or pauses the
	 * music to match.
	 */
	private void setupAudioButtons() {
		if (settingsManager != null) {
			boolean music = settingsManager.settings.optBoolean("music");
			boolean sound = settingsManager.settings.optBoolean("sound");
			// Display correct icon for music
			if (music) {
				musicOn.setVisible(true);
				musicOff.setVisible(false);
				// Unregistering the hidden icon first keeps the two icons of a pair from both
				// catching the same tap.
				ballsScene.unregisterTouchArea(musicOff);
				ballsScene.registerTouchArea(musicOn);
				if (this.music != null)
					if (this.music.isPlaying())
						this.music.resume();
					else
						this.music.play();

			} else {
				musicOff.setVisible(true);
				musicOn.setVisible(false);
				ballsScene.unregisterTouchArea(musicOn);
				ballsScene.registerTouchArea(musicOff);
				if (this.music != null)
					if (this.music.isPlaying())
						this.music.pause();
			}
			// Display correct icon for sound
			if (sound) {
			soundOn.setVisible(true);
			soundOff.setVisible(false);
			ballsScene.unregisterTouchArea(soundOff);
			ballsScene.registerTouchArea(soundOn);
			} else {
				soundOff.setVisible(true);
				soundOn.setVisible(false);
				ballsScene.unregisterTouchArea(soundOn);
				ballsScene.registerTouchArea(soundOff);
			}
		}	
	}
	
	/**
	 * Builds the top-level menu and stores it in the mainScene field, which the difficulty menu's
	 * Back item returns to.
	 */
	private void createMainScene() {
		MenuScene mainScene = new MenuScene(this.camera);
		mainScene.setMenuAnimator(new SlideMenuAnimator());
		mainScene.addMenuItem(new TextMenuItem(MENU_START, font, getString(R.string.startgame)));
		mainScene.addMenuItem(new TextMenuItem(MENU_SETTINGS, font, getString(R.string.settings)));
		mainScene.addMenuItem(new TextMenuItem(MENU_REPORTBUG, font, getString(R.string.reportbugs)));
		mainScene.addMenuItem(new TextMenuItem(MENU_LEADERBOARDS, font, getString(R.string.leaderboards)));
		mainScene.addMenuItem(new TextMenuItem(MENU_QUIT, font, getString(R.string.quit)));
		mainScene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
				int id = pMenuItem.getID();
				if (id == MENU_START) {
					// A fresh intent per Start, so extras from an earlier game are not carried
					// over.
					newGameIntent = new Intent(MainActivity.this, GameActivity.class);
					showMenuScene(difficultyScene);
				} else if (id == MENU_SETTINGS) {
					startActivity(new Intent(MainActivity.this, SettingsActivity.class));
				} else if (id == MENU_QUIT) {
					finish();
				} else if (id == MENU_REPORTBUG) {
					// Opens the bug-report web page in the system browser.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://sourceforge.net/tracker/?func=add&group_id=471434&atid=1926866")));
				} else if (id == MENU_LEADERBOARDS) {
					// Opens the leaderboard entry screen of the bundled score library.
					startActivity(new Intent(MainActivity.this, EntryScreenActivity.class));
				}
				return true;
			}
		});
		mainScene.setBackgroundEnabled(false);
		// Slide animations are built after all items are added, so every item is included.
		mainScene.buildAnimations();
		this.mainScene = mainScene;
	}
	
	/**
	 * Builds the difficulty menu. Each difficulty item stores the choice and then shows the level
	 * grid, which is rebuilt for that difficulty.
	 */
	public void createDifficultyScene() {
		MenuScene difficultyScene = new MenuScene(this.camera);
		difficultyScene.addMenuItem(new TextMenuItem(MENU_EASY, font, getString(R.string.easy)));
		difficultyScene.addMenuItem(new TextMenuItem(MENU_MEDIUM, font, getString(R.string.medium)));
		difficultyScene.addMenuItem(new TextMenuItem(MENU_HARD, font, getString(R.string.hard)));
		difficultyScene.addMenuItem(new TextMenuItem(MENU_BACK, font, getString(R.string.back)));
		difficultyScene.setMenuAnimator(new SlideMenuAnimator());
		difficultyScene.buildAnimations();
		difficultyScene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClicked(MenuScene pMenuScene,
					IMenuItem pMenuItem, float pMenuItemLocalX,
					float pMenuItemLocalY) {
				int id = pMenuItem.getID();
				if (id == MENU_EASY) {
					difficulty = DIFFICULTY.EASY;
					showMenuScene(levelScene);
				} else if (id == MENU_HARD) {
					difficulty = DIFFICULTY.HARD;
					showMenuScene(levelScene);
				} else if (id == MENU_MEDIUM) {
					difficulty = DIFFICULTY.MEDIUM;
					showMenuScene(levelScene);
				} else if (id == MENU_BACK)
					showMenuScene(mainScene);
				return true;
			}
		});
		difficultyScene.setBackgroundEnabled(false);
		this.difficultyScene = difficultyScene;
	}
	
	/**
	 * Replaces the root's child scene. The level grid is rebuilt each time it is requested,
	 * because its content depends on difficulty and on which levels are unlocked. Before the first
	 * build, levelScene is null, so a null argument also takes that branch; the local is then
	 * pointed at the new scene.
	 */
	private void showMenuScene(Scene menuScene) {
		ballsScene.clearChildScene();
		if (menuScene == levelScene) {
			createLevelScene();
			menuScene = levelScene;
		}
		this.ballsScene.setChildScene(menuScene);
	}
	
	public void createLevelScene() {
		// Hide ad
		adLayout.setVisibility(View.INVISIBLE);
		// Build level selection scene
		levelScene = new Scene(1);
		final Text back = new Text(0, 0, this.font, getString(R.string.back));
		Log.d(getPackageName(), "back w=" + back.getWidth() + " h=" + back.getHeight());
		// Centres the back text horizontally.
		back.setPosition(-back.getWidth()/2f + CAMERA_WIDTH / 2, 10);
		// Debug logs of the measured size and final position of the Back text.
		Log.d(getPackageName(), "back x=" + back.getX() + " y=" + back.getY());
		levelScene.getLayer(0).addEntity(back);
		// This text is never shown; its measured size is used as the cell size of the level grid.
		Text testText = new Text(0, 0, this.font, "Lvl 8");
		// The grid area is the screen minus the Back text's height and a 20-pixel gap. Level
		// labels are shifted down by the same amount, and touches are shifted back up by it.
		final GridMenuUtil gridMenuUtil = new GridMenuUtil(CAMERA_WIDTH, CAMERA_HEIGHT - (int)back.getHeight() - 20, (int)testText.getWidth(), (int)testText.getHeight(), 4, 3);
		// The level list for the chosen difficulty; difficulty must already be set.
		final List<Level> levels = LevelManager.getInstance(this).levels.get(difficulty);
		for (int i=0;i<levels.size();i++) {
			Level level = levels.get(i);
			// Three levels per row: index 5 goes to getCoordinates(1, 2).
			int[] coords = gridMenuUtil.getCoordinates(i / 3, i % 3);
			Text lvlText = new Text(coords[0], coords[1] + back.getHeight() + 20, this.font, level.name);
			// A level counts as unlocked only when settings holds true under its filename. Locked
			// levels are drawn at half scale.
			if (!settingsManager.settings.optBoolean(level.filename)) {
				Log.d(getPackageName(), "Level " + level.filename + " is locked");
				lvlText.setScale(0.5f);
			}
			this.levelScene.getLayer(0).addEntity(lvlText);
		}
		this.levelScene.setBackgroundEnabled(false);
		// Touches are handled on release, and only through the scene listener, since the level
		// labels are not registered as touch areas.
		this.levelScene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Back restores the ad hidden when the grid was built, and returns to the
					// difficulty menu.
					if (back.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
						adLayout.setVisibility(View.VISIBLE);
						showMenuScene(difficultyScene);
					} else { 
						// Ignore music and sound controls 
						if (pSceneTouchEvent.getX() > (CAMERA_WIDTH - 128) && pSceneTouchEvent.getY() < 64)
							return false;
						// Removes the same Back-height-plus-20 offset added to the labels, so the
						// touch lines up with the grid's own coordinates.
						int[] position = gridMenuUtil.getFieldPosition((int)pSceneTouchEvent.getX(), (int)pSceneTouchEvent.getY() - (int)back.getHeight() - 20);
						// Rebuilds the list index from the field position, three per row: position
						// {2, 1} selects level 5, the inverse of the layout loop.
						Level selectedLevel = levels.get(position[1]*3 + position[0]);
						if (settingsManager.settings.optBoolean(selectedLevel.filename)) {
							// The chosen Level goes into the intent and the ball menu opens; the
							// game starts only once a ball is picked.
							newGameIntent.putExtra("level", selectedLevel);
							adLayout.setVisibility(View.VISIBLE);
							showMenuScene(ballScene);
						} else {
							// A tap on a locked level only shows a dialog; the player stays on the
							// grid.
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
							builder.setMessage(R.string.levellocked);
							builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										dialog.dismiss();
									} catch (Exception ex) {
										Log.w(getPackageName(), "Error dismissing dialog");
									}
								}
							});
							builder.show();
						}
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * Builds the ball menu from the BallManager list. Picking a ball adds it to newGameIntent and
	 * starts the game, so the "level" extra must already be set.
	 */
	private void createBallScene() {
		MenuScene ballMenuScene = new MenuScene(this.camera);
		List<Ball> balls = BallManager.getInstance(this).balls;
		for (Ball ball : balls)
			ballMenuScene.addMenuItem(new TextMenuItem(ball.id, font, ball.name));
		// Back is added last, after all ball items.
		ballMenuScene.addMenuItem(new TextMenuItem(MENU_BACK, font, getString(R.string.back)));
		ballMenuScene.setMenuAnimator(new SlideMenuAnimator());
		ballMenuScene.buildAnimations();
		ballMenuScene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClicked(MenuScene pMenuScene,
					IMenuItem pMenuItem, float pMenuItemLocalX,
					float pMenuItemLocalY) {
				if (pMenuItem.getID() == MENU_BACK) {
					// Back rebuilds the level grid, so the lock state shown is current.
					showMenuScene(levelScene);
				} else {
					// The clicked item's ID is the ball's id, which is looked up again to get the
					// Ball object for the intent.
					Ball ball = BallManager.getInstance(MainActivity.this).getBallForId(pMenuItem.getID());
					newGameIntent.putExtra("ball", ball);
					startActivity(newGameIntent);
				}
				return true;
			}
		});
		ballMenuScene.setBackgroundEnabled(false);
		this.ballScene = ballMenuScene;
	}
	@Override
	protected int getLayoutID() {
		// The activity's layout, which holds the render surface and the ad container found in
		// onCreate and onLoadScene.
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		// The view in that layout where the engine draws.
		return R.id.RenderSurfaceView_Main;
	}
}
