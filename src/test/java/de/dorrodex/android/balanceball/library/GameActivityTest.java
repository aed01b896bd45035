/*
 * Plays levels in the game activity under the simulated accelerometer and clock and checks the
 * results through the scene graph, the physics bodies, the sound log, started intents and the
 * score service. Private fields such as the ball sprite and physics world are read by reflection,
 * and menus are found as child scenes of the engine's scene. Each test starts a level, tilts,
 * advances time with run and then taps menu items; the order matters because a menu exists only
 * after the event that opens it.
 */
package de.dorrodex.android.balanceball.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.physics.box2d.Body;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.PostScoreOverlayActivity;
import com.scoreloop.client.android.ui.ScoreloopManager;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import de.dorrodex.android.balanceball.library.BallManager.Ball;
import de.dorrodex.android.balanceball.library.LevelManager.Level;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jobs 13 to 17: a level under Box2D, its tiles, menus and achievements. */
public class GameActivityTest extends GameTestBase {
    /**
     * Prefix of the achievement identifiers; each is looked up by appending its name.
     */
    private static final String AWARDS = "de.dorrodex.android.balanceball.awards.";

    /**
     * Reads the private ballSprite field by name, so renaming it in GameActivity breaks these
     * tests.
     */
    private static Sprite ball(GameActivity game) throws Exception {
        return (Sprite) field(game, "ballSprite");
    }

    /**
     * Finds the Box2D body that the physics world connected to the given shape.
     */
    private static Body body(GameActivity game, Shape shape) throws Exception {
        return ((PhysicsWorld) field(game, "physicsWorld")).getPhysicsConnectorManager().findBodyByShape(shape);
    }

    /**
     * Scene coordinates of the shape's centre, so the checks hold whatever the shape's rotation or
     * scale.
     */
    private static float[] centre(Shape shape) {
        return shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
    }

    /**
     * Counts the AndEngine log lines for one sound, so a repeated play shows as a higher number.
     */
    private static int soundsPlayed(String sound) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndEngine"))
            count += item.msg.equals("Sound played: " + sound) ? 1 : 0;
        return count;
    }

    /**
     * Only a key-down is sent; one down toggles the pause menu, as
     * menuKeyPausesTheLevelWithItsMenu shows.
     */
    private static void menuKey(GameActivity game) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    }

    @Test
    public void tiltMovesTheBallOverTheDampingTileToTheWallWhileTheFireArmTurns() throws Exception {
        GameActivity game = startLevel("level_e_1.tmx");
        Sprite ball = ball(game);
        Sprite fire = (Sprite) field(game, "fireSprite");
        float[] fireBefore = centre(fire);
        // An accelerometer y of 9.81 pulls along the scene's x axis, so the ball runs right
        // towards the wall.
        tilt(0, 9.81f);
        run(3);
        float[] position = centre(ball);
        // The right wall's tiles begin at x = 288; the ball (radius 16) rests against them.
        assertEquals(272, position[0], 1.5);
        assertTrue(position[1] >= 32 && position[1] < 64);
        // A linear damping of 3 on the ball's body shows it is resting on the damping tile.
        assertEquals(3, body(game, ball).getLinearDamping(), 0);

        float[] fireAfter = centre(fire);
        // A combined x and y shift above 10 proves the fire arm turned during the three seconds.
        assertTrue(Math.abs(fireAfter[0] - fireBefore[0]) + Math.abs(fireAfter[1] - fireBefore[1]) > 10);
        // The arm keeps its length round the anchor at the fire tile's centre (208, 144).
        assertEquals(48, Math.hypot(fireAfter[0] - 208, fireAfter[1] - 144), 2);
    }

    @Test
    public void dieTileShrinksTheBallThenResetOrQuit() throws Exception {
        GameActivity game = startLevel("level_e_1.tmx");
        Sprite ball = ball(game);
        // An accelerometer x of 9.81 pulls down the scene, onto this level's die tile.
        tilt(9.81f, 0);
        // After 0.9 s the ball has reached the tile: the sound has played once and the shrink has
        // begun, but no menu is shown until it ends.
        run(0.9);
        assertEquals(1, soundsPlayed("wrong.wav"));
        assertFalse(game.getEngine().getScene().hasChildScene());
        assertTrue(ball.getScale() < 1);
        // One more second finishes the shrink at scale 0, and only then does the die menu appear.
        run(1);
        assertEquals(0, ball.getScale(), 0);
        Scene die = menu(game);
        item(die, "Reset");
        item(die, "Quit level");

        click(game, "Reset");
        // A short run lets the reset take effect before the checks.
        run(0.05);
        assertFalse(game.getEngine().getScene().hasChildScene());
        assertEquals(1, ball.getScale(), 0);
        // The reset puts the ball back at its start, with its centre above y = 64.
        assertTrue(centre(ball)[1] < 64);

        // With the sound off the ball falls silently.
        SettingsManager.getInstance(game).settings.put("sound", false);
        // The tilt still holds, so the ball falls onto the die tile again; the count stays at one,
        // so the game reads the in-memory setting without a save().
        run(2);
        assertEquals(1, soundsPlayed("wrong.wav"));
        // The die menu shown the second time is the same scene object, not a new one.
        assertSame(die, menu(game));
        click(game, "Quit level");
        assertTrue(game.isFinishing());
    }

    @Test
    public void endTileUnlocksTheNextLevelSubmitsTheTimeAndOffersNext() throws Exception {
        GameActivity game = startLevel("level_e_2.tmx");
        // Two seconds under this tilt bring the ball onto level 2's end tile.
        tilt(9.81f, 0);
        run(2);
        assertEquals(1, soundsPlayed("clapping.mp3"));
        Scene end = menu(game);
        for (String text : new String[] { "Next", "Reset", "Leaderboard", "Quit level" })
            item(end, text);

        // Dropping the singleton makes the next getInstance read the file, proving the unlock was
        // saved and not only set in memory.
        setField(SettingsManager.class, null, "INSTANCE", null);
        assertTrue(SettingsManager.getInstance(game).settings.optBoolean("level_e_3.tmx"));
        ScoreloopManager scoreloop = ScoreloopManagerSingleton.get();
        // getScores(2) reads the board for mode 2, the mode of level 2; the one submitted time
        // lies between 0 and 3 seconds.
        assertEquals(1, scoreloop.getScores(2).size());
        assertTrue(scoreloop.getScores(2).get(0) > 0 && scoreloop.getScores(2).get(0) < 3);
        // Finishing also opens the score-posting overlay.
        assertEquals(PostScoreOverlayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // complete-easy takes the finished level's mode, 2, as its value, while completed-100
        // counts completions, 1 so far.
        assertEquals(2, scoreloop.getAchievement(AWARDS + "complete-easy").getValue());
        assertEquals(1, scoreloop.getAchievement(AWARDS + "completed-100").getValue());

        click(game, "Leaderboard");
        Intent leaderboard = shadowOf(game).getNextStartedActivity();
        assertEquals(LeaderboardsScreenActivity.class.getName(), leaderboard.getComponent().getClassName());
        // The leaderboard opens at this level's mode.
        assertEquals(2, leaderboard.getIntExtra("mode", 0));

        click(game, "Next");
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("level_e_3.tmx", ((Level) next.getSerializableExtra("level")).filename);
        // The next level keeps the ball this one was played with.
        assertEquals(1000, ((Ball) next.getSerializableExtra("ball")).id);
        assertTrue(game.isFinishing());
    }

    /**
     * Plays the given Level object with the first ball and gives it two seconds to reach the end
     * tile; each Level given here uses level_e_2's map, so any mode can be tried on a map known to
     * end.
     */
    private void finishLevel(Level level) {
        Intent intent = new Intent(context(), GameActivity.class).putExtra("level", level)
                .putExtra("ball", BallManager.getInstance(context()).balls.get(0));
        start(GameActivity.class, intent);
        tilt(9.81f, 0);
        run(2);
    }

    @Test
    public void achievementsProgressByModeAndCountCompletions() {
        ScoreloopManager scoreloop = ScoreloopManagerSingleton.get();
        scoreloop.loadAchievements(false, null);
        Achievement easy = scoreloop.getAchievement(AWARDS + "complete-easy");
        Achievement hundred = scoreloop.getAchievement(AWARDS + "completed-100");
        // Start values near the thresholds: completed-100 needs two more finishes.
        easy.setValue(5);
        hundred.setValue(98);

        // Progress never falls: easy level 2 leaves a value of 5 as it is.
        finishLevel(new Level("level_e_2.tmx", "Lvl 2", "level_e_3.tmx", 2));
        assertEquals(5, easy.getValue());
        assertFalse(easy.isAchieved());
        // Each finish adds one completion: 98 becomes 99, still short of 100.
        assertEquals(99, hundred.getValue());
        assertFalse(hundred.isAchieved());

        // The twelfth level of a difficulty (mode % 12 == 0) awards it outright.
        finishLevel(new Level("level_e_2.tmx", "Lvl 12", "level_m_1.tmx", 12));
        assertTrue(easy.isAchieved());
        assertTrue(hundred.isAchieved());
        assertFalse(scoreloop.getAchievement(AWARDS + "completed-500").isAchieved());
        // completed-500 has counted this test's two finishes, 2 of 500.
        assertEquals(2, scoreloop.getAchievement(AWARDS + "completed-500").getValue());
    }

    @Test
    public void menuKeyPausesTheLevelWithItsMenu() throws Exception {
        GameActivity game = startLevel("level_e_1.tmx");
        Sprite ball = ball(game);
        // A short run first, so the level is under way before it is paused.
        run(0.1);
        menuKey(game);
        Scene pause = menu(game);
        for (String text : new String[] { "Resume", "Reset", "Leaderboard", "Quit level" })
            item(pause, text);
        // The menu holds the physics: a tilt does not move the ball.
        float[] before = centre(ball);
        tilt(0, 9.81f);
        run(1);
        // Zero tolerance: the ball must not move at all while the menu is open.
        assertEquals(before[0], centre(ball)[0], 0);

        // A second menu key closes the menu, and the held tilt takes effect.
        menuKey(game);
        assertFalse(game.getEngine().getScene().hasChildScene());
        run(0.5);
        // Half a second of unpaused physics moves the ball more than 10 units right.
        assertTrue(centre(ball)[0] > before[0] + 10);

        menuKey(game);
        click(game, "Leaderboard");
        Intent leaderboard = shadowOf(game).getNextStartedActivity();
        assertEquals(LeaderboardsScreenActivity.class.getName(), leaderboard.getComponent().getClassName());
        // Level 1 opens the leaderboard at mode 1, against mode 2 for level 2 above.
        assertEquals(1, leaderboard.getIntExtra("mode", 0));
        click(game, "Resume");
        // Resume closes the menu, leaving no child scene.
        assertNull(menu(game));
        menuKey(game);
        click(game, "Reset");
        run(0.05);
        assertNull(menu(game));
        // Reset puts the ball back near the left edge, where it started.
        assertTrue(centre(ball)[0] < 64);
        menuKey(game);
        click(game, "Quit level");
        assertTrue(game.isFinishing());
    }
}
