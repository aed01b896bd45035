/*
 * Exercises the main screen through touches, tilts and menu clicks: six 128-pixel balls inside
 * four walls on a 720x480 camera, a menu scene over them, and sprites that switch music and sound.
 * Tests walk the menu tree from Start through difficulty, level grid and ball choice, check the
 * intent each item starts, and read settings back after clearing the SettingsManager singleton as
 * a new process would. The activity's private fields, such as the physics world and the music and
 * switch sprites, are read by reflection.
 */
package de.dorrodex.android.balanceball.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.adwhirl.AdWhirlLayout;
import com.scoreloop.client.android.ui.EntryScreenActivity;

import de.dorrodex.android.balanceball.library.BallManager.Ball;
import de.dorrodex.android.balanceball.library.LevelManager.Level;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 3 to 10, 12 and 19: the main screen, its menus and switches. */
public class MainActivityTest extends GameTestBase {
    private static MainActivity startMain() {
        return start(MainActivity.class, new Intent());
    }

    /**
     * Compares the exact class, so only instances of the given class count and not its subclasses.
     */
    private static List<Shape> entities(Layer layer, Class<? extends Shape> type) {
        List<Shape> shapes = new ArrayList<Shape>();
        for (int i = 0; i < layer.getEntityCount(); i++)
            if (layer.getEntity(i).getClass() == type)
                shapes.add((Shape) layer.getEntity(i));
        return shapes;
    }

    private static List<Shape> balls(MainActivity main) {
        // The balls are the plain sprites on the scene's first layer.
        return entities(main.getEngine().getScene().getLayer(0), Sprite.class);
    }

    @Test
    public void mainScreenHasMenuBallsWallsAndBanner() {
        MainActivity main = startMain();
        assertTrue(menu(main) instanceof MenuScene);
        List<Shape> balls = balls(main);
        assertEquals(6, balls.size());
        for (Shape ball : balls)
            assertEquals(128, ball.getWidth(), 0);
        List<Shape> walls = entities(main.getEngine().getScene().getLayer(0), Rectangle.class);
        // The four rectangles on the same layer are the walls.
        assertEquals(4, walls.size());
        LinearLayout ad = (LinearLayout) main.findViewById(R.id.LinearLayout_Main_Ad);
        assertTrue(ad.getChildAt(0) instanceof AdWhirlLayout);
    }

    /** The balls' mean centre, {x, y}: a bouncing rubber ball may still be far from the rest. */
    private static float[] meanCentre(MainActivity main) {
        float[] mean = new float[2];
        for (Shape ball : balls(main)) {
            // Each ball must lie wholly inside the 720x480 camera.
            assertTrue(ball.getX() >= 0 && ball.getX() + 128 <= 720 && ball.getY() >= 0 && ball.getY() + 128 <= 480);
            // Each centre is divided by the count of six before it is added, so six balls with
            // left edge 592 give a mean x of 656.
            mean[0] += (ball.getX() + 64) / 6;
            mean[1] += (ball.getY() + 64) / 6;
        }
        return mean;
    }

    @Test
    public void ballsFollowTheTiltAndAKickedBallFliesAgainstIt() throws Exception {
        MainActivity main = startMain();
        PhysicsWorld world = (PhysicsWorld) field(main, "physicsWorld");
        tilt(0, 9.81f);
        // The tilt's axes are swapped for the landscape scene and doubled: accelerometer y 9.81
        // becomes gravity x 19.62, and accelerometer x 9.81 becomes gravity y 19.62.
        assertEquals(19.62f, world.getGravity().x, 0.001);
        assertEquals(0, world.getGravity().y, 0);
        run(4);
        // 360 is half the camera width, so the mean has moved into the right half.
        assertTrue(meanCentre(main)[0] > 360);
        tilt(9.81f, 0);
        assertEquals(0, world.getGravity().x, 0);
        assertEquals(19.62f, world.getGravity().y, 0.001);
        run(4);
        // 280 is below the middle of the 480-high camera.
        assertTrue(meanCentre(main)[1] > 280);

        // The lowest ball with none above it is kicked up, against the gravity.
        Shape kicked = null;
        // A ball is free when every other ball is lower or at least 128 away in x; among the free
        // balls the lowest, with the largest y, is kicked.
        for (Shape ball : balls(main)) {
            boolean free = true;
            for (Shape other : balls(main))
                free &= other == ball || other.getY() > ball.getY() || Math.abs(other.getX() - ball.getX()) >= 128;
            if (free && (kicked == null || ball.getY() > kicked.getY()))
                kicked = ball;
        }
        float y = kicked.getY();
        float[] centre = kicked.convertLocalToSceneCoordinates(64, 64);
        // Touching the ball's centre kicks it; only a down is sent.
        touch(main, centre[0], centre[1], MotionEvent.ACTION_DOWN);
        run(0.05);
        // After 50 ms the ball is more than 20 units higher, although gravity pulls down.
        assertTrue(kicked.getY() < y - 20);
    }

    @Test
    public void musicAndSoundSwitchesFlipSaveAndShow() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        final MainActivity main = controller.get();
        run(0);
        // The switches change the settings on the engine's update thread, which walks the touch areas.
        final List<Thread> writers = new ArrayList<Thread>();
        // Swaps in a copy of the settings that records the thread of each boolean put, so the test
        // can check where the switches write.
        SettingsManager.getInstance(main).settings = new JSONObject(SettingsManager.getInstance(main).settings.toString()) {
            @Override
            public JSONObject put(String name, boolean value) throws JSONException {
                writers.add(Thread.currentThread());
                return super.put(name, value);
            }
        };
        final Music music = (Music) field(main, "music");
        Sprite musicOn = (Sprite) field(main, "musicOn");
        Sprite musicOff = (Sprite) field(main, "musicOff");
        assertTrue(music.isPlaying());
        assertTrue(musicOn.isVisible());

        // The music switch sits at (688, 32), 32 in from the top-right corner; the sound switch is
        // 64 to its left, at (624, 32).
        touch(main, 720 - 32, 32, MotionEvent.ACTION_DOWN);
        run(0.05);
        assertFalse(music.isPlaying());
        assertTrue(musicOff.isVisible());
        assertFalse(musicOn.isVisible());
        assertFalse(SettingsManager.getInstance(main).settings.optBoolean("music"));

        // The shown icon is now the touch area: touching it again switches the music back on.
        touch(main, 720 - 32, 32, MotionEvent.ACTION_DOWN);
        run(0.05);
        assertTrue(music.isPlaying());
        assertTrue(musicOn.isVisible());

        final Sprite soundOff = (Sprite) field(main, "soundOff");
        touch(main, 720 - 96, 32, MotionEvent.ACTION_DOWN);
        run(0.05);
        assertTrue(soundOff.isVisible());
        assertFalse(((Sprite) field(main, "soundOn")).isVisible());
        // Three puts, music off, music on and sound off, all made on the main looper's thread.
        assertEquals(3, writers.size());
        for (Thread writer : writers)
            assertEquals(Looper.getMainLooper().getThread(), writer);

        // Another activity in front pauses the music; back in front, it plays again.
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());

        // A new process reads what was saved.
        setField(SettingsManager.class, null, "INSTANCE", null);
        // The file holds the last values written, sound off and music on, so each switch saved at
        // once.
        assertFalse(SettingsManager.getInstance(main).settings.optBoolean("sound"));
        assertTrue(SettingsManager.getInstance(main).settings.optBoolean("music"));
    }

    @Test
    public void chooseDifficultyLevelAndBall() {
        MainActivity main = startMain();
        click(main, "Start");
        click(main, "Easy");
        Scene levels = menu(main);
        Layer grid = levels.getLayer(0);
        // Thirteen entities: entity 0 leads back, as the next test shows, and 1 to 12 are the
        // levels.
        assertEquals(13, grid.getEntityCount());
        // An unlocked level is shown at full scale and a locked one at half; on a fresh install
        // only level 1 is unlocked.
        assertEquals(1, ((Shape) grid.getEntity(1)).getScale(), 0);
        for (int i = 2; i <= 12; i++)
            assertEquals(0.5f, ((Shape) grid.getEntity(i)).getScale(), 0);

        // A locked level answers with the dialog, and the grid stays.
        tap(main, (Shape) grid.getEntity(8));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.levellocked), shadowOf(dialog).getMessage().toString());
        // The grid is still the shown child scene after the dialog.
        assertEquals(levels, menu(main));

        // Tapping the unlocked level opens the ball menu.
        tap(main, (Shape) grid.getEntity(1));
        assertTrue(menu(main) instanceof MenuScene);
        click(main, "Back");
        // Back returns to the 13-entity grid.
        assertEquals(13, menu(main).getLayer(0).getEntityCount());
        tap(main, (Shape) menu(main).getLayer(0).getEntity(1));
        click(main, "Bowling ball");

        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("level_e_1.tmx", ((Level) game.getSerializableExtra("level")).filename);
        // Bowling ball carries id 1001, whereas the ball the game tests use carries 1000.
        assertEquals(1001, ((Ball) game.getSerializableExtra("ball")).id);
    }

    @Test
    public void backReturnsFromLevelGridAndDifficultyMenu() {
        MainActivity main = startMain();
        click(main, "Start");
        click(main, "Hard");
        // Entity 0 of the grid leads back to the difficulty menu, and that menu's Back leads to
        // the main menu.
        tap(main, (Shape) menu(main).getLayer(0).getEntity(0));
        item(menu(main), "Easy");
        click(main, "Back");
        item(menu(main), "Quit");
    }

    @Test
    public void settingsTurnTheFpsCounterOn() {
        MainActivity main = startMain();
        // No FPS text while the preference is off, its default.
        assertTrue(entities(main.getEngine().getScene().getTopLayer(), ChangeableText.class).isEmpty());
        click(main, "Settings");
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        SettingsActivity screen = start(SettingsActivity.class, settings);
        assertTrue(((CheckBoxPreference) screen.findPreference("analytics")).isChecked());
        CheckBoxPreference showfps = (CheckBoxPreference) screen.findPreference("showfps");
        assertFalse(showfps.isChecked());
        // setChecked stores the value in the shared preferences, so the next main activity shows
        // the counter.
        showfps.setChecked(true);

        MainActivity again = startMain();
        Text fps = (Text) entities(again.getEngine().getScene().getTopLayer(), ChangeableText.class).get(0);
        // The counter starts at 00.0; after a second it shows a two-digit rate with a first digit
        // above zero, from 10.0 to 99.9 FPS.
        assertEquals("00.0 FPS", fps.getText());
        run(1.1);
        assertTrue(fps.getText().matches("[1-9]\\d\\.\\d FPS"));
    }

    @Test
    public void reportBugsLeaderboardsAndQuit() {
        MainActivity main = startMain();
        click(main, "Report bugs");
        Intent bugs = shadowOf(main).getNextStartedActivity();
        // The bug tracker opens in a browser through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, bugs.getAction());
        assertEquals("http://sourceforge.net/tracker/?func=add&group_id=471434&atid=1926866", bugs.getDataString());

        click(main, "Leaderboards");
        assertEquals(EntryScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The leaderboards entry screen can also be started on its own in this environment.
        assertNotNull(start(EntryScreenActivity.class, new Intent()));

        assertFalse(main.isFinishing());
        click(main, "Quit");
        assertTrue(main.isFinishing());
        // Quit only finishes the activity and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
