/*
 * Checks the game's fixed data through the instances that LevelManager, BallManager and
 * SettingsManager give for the test context, along with one GridMenuUtil built with fixed sizes.
 */
package de.dorrodex.android.balanceball.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.dorrodex.android.balanceball.library.LevelManager.DIFFICULTY;
import de.dorrodex.android.balanceball.library.LevelManager.Level;

import java.util.List;

import org.junit.Test;

/** The rules the jobs rest on: the level chain, the ball lookups, the level grid and new settings. */
public class RulesTest extends GameTestBase {
    @Test
    public void levelsChainThroughTheDifficulties() {
        LevelManager levels = LevelManager.getInstance(context());
        // mode is never reset between difficulties, so scoreloopMode must run 1 to 12 for easy, 13
        // to 24 for medium and 25 to 36 for hard, in list order.
        int mode = 1;
        for (DIFFICULTY difficulty : new DIFFICULTY[] { DIFFICULTY.EASY, DIFFICULTY.MEDIUM, DIFFICULTY.HARD }) {
            List<Level> list = levels.levels.get(difficulty);
            assertEquals(12, list.size());
            for (Level level : list) {
                assertEquals(mode++, level.scoreloopMode);
                // Every level must be found again by its own filename, which fails if two levels
                // share one.
                assertEquals(level, levels.getLevelForFilename(level.filename));
            }
            // Only the first 11 links stay inside one difficulty; where each 12th level leads is
            // checked after the loop.
            for (int i = 0; i < 11; i++)
                assertEquals(list.get(i + 1).filename, list.get(i).nextLevel);
        }
        // The last level of a difficulty leads to the first level of the next one.
        assertEquals("level_m_1.tmx", levels.getLevelForFilename("level_e_12.tmx").nextLevel);
        assertEquals("level_h_1.tmx", levels.getLevelForFilename("level_m_12.tmx").nextLevel);
        // The very last level names itself as next, so no level follows it.
        assertEquals("level_h_12.tmx", levels.getLevelForFilename("level_h_12.tmx").nextLevel);
        // A filename of no known difficulty gives null, not an exception.
        assertNull(levels.getLevelForFilename("level_x_1.tmx"));
    }

    @Test
    public void ballsAreFoundByIdOnly() {
        BallManager balls = BallManager.getInstance(context());
        // Balls are looked up by numeric id, and their names come from string resources, so the
        // expected text follows the test context's language.
        assertEquals(context().getString(R.string.soccerball), balls.getBallForId(1000).name);
        assertEquals(context().getString(R.string.bowlingball), balls.getBallForId(1001).name);
        assertEquals(context().getString(R.string.rubberball), balls.getBallForId(1002).name);
        assertTrue(balls.containsId(1002));
        // An unknown id gives null from getBallForId and false from containsId, and the two must
        // agree.
        assertNull(balls.getBallForId(7));
        assertFalse(balls.containsId(7));
    }

    @Test
    public void levelGridPlacesIconsAndMapsTouchesBack() {
        // The code bears out 3 columns of 480 / 3 = 160 and 4 rows of 400 / 4 = 100, with a 64 by
        // 40 icon centred in its cell, so it sits (160 - 64) / 2 = 48 and (100 - 40) / 2 = 30 in;
        // getCoordinates(2, 1) is row 2, column 1, giving 160 + 48 = 208 and 200 + 30 = 230.
        GridMenuUtil grid = new GridMenuUtil(480, 400, 64, 40, 4, 3);
        assertArrayEquals(new int[] { 48, 30 }, grid.getCoordinates(0, 0));
        assertArrayEquals(new int[] { 208, 230 }, grid.getCoordinates(2, 1));
        // getFieldPosition answers {column, row} for any point of a cell.
        for (int i = 0; i < 12; i++) {
            // i / 3 is the row and i % 3 the column, so i walks the 12 cells row by row, and each
            // icon's top-left corner must map back to its own cell.
            int[] at = grid.getCoordinates(i / 3, i % 3);
            int[] field = grid.getFieldPosition(at[0], at[1]);
            assertEquals(i, field[1] * 3 + field[0]);
        }
        // The right edge, x = 480, gives 480 / 160 = 3, one column past the last, so the lookup
        // does not clamp to the grid.
        assertArrayEquals(new int[] { 3, 0 }, grid.getFieldPosition(480, 0));
    }

    @Test
    public void newInstallHasOnlyTheFirstEasyLevelAndSoundOn() {
        SettingsManager settings = SettingsManager.getInstance(context());
        // optBoolean gives false for a missing key, so level_e_2 may be absent or stored as false;
        // either counts as locked.
        assertTrue(settings.settings.optBoolean("level_e_1.tmx"));
        assertFalse(settings.settings.optBoolean("level_e_2.tmx"));
        assertTrue(settings.settings.optBoolean("music"));
        assertTrue(settings.settings.optBoolean("sound"));
    }
}
