/*
 * Holds the level catalogue as one list per difficulty, filled once on the first getInstance call.
 * Each level names its map file, a display label, the file of the level that follows and a mode
 * number. The next-level links chain easy into medium into hard, so a caller can walk the whole
 * game by looking up each next filename with getLevelForFilename.
 */
package de.dorrodex.android.balanceball.library;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelManager {
    private static LevelManager INSTANCE;

    /**
     * Builds the catalogue only on the first call; later calls return the same instance.
     */
    public static LevelManager getInstance(Context context) {
        if (INSTANCE == null)
            INSTANCE = new LevelManager(context);
        return INSTANCE;
    }

    /**
     * Scans every difficulty. HashMap order is unspecified, which does not matter while filenames
     * are unique. An unknown filename returns null, and so does a null argument, since
     * equals(null) is false.
     */
    public Level getLevelForFilename(String filename) {
        for (Map.Entry<DIFFICULTY, List<Level>> e : levels.entrySet()) {
            for (Level level : e.getValue()) {
                if (level.filename.equals(filename))
                    return level;
            }
        }
        return null;
    }

    public enum DIFFICULTY {
        EASY,
        MEDIUM,
        HARD
    }

    /**
     * The fields are package-private, so only code in this package reads them directly.
     */
    public static class Level implements Serializable {
        private static final long serialVersionUID = 1L;
        String filename;
        String name;
        String nextLevel;
        /**
         * There is one mode value per level: 1 to 12 for easy, 13 to 24 for medium and 25 to 36
         * for hard.
         */
        int scoreloopMode;

        public Level(String filename, String name, String nextLevel, int scoreloopMode) {
            this.filename = filename;
            this.name = name;
            this.nextLevel = nextLevel;
            this.scoreloopMode = scoreloopMode;
        }
    }

    /**
     * The constructor puts a list under each of the three difficulties before filling them, so get
     * returns a list for every DIFFICULTY value.
     */
    public Map<DIFFICULTY, List<Level>> levels = new HashMap<DIFFICULTY, List<Level>>();

    private LevelManager(Context c) {
        levels.put(DIFFICULTY.EASY, new ArrayList<Level>());
        levels.put(DIFFICULTY.MEDIUM, new ArrayList<Level>());
        levels.put(DIFFICULTY.HARD, new ArrayList<Level>());

        // Hard levels are added first, but each difficulty has its own list, so insertion order
        // matters only within a list, where it follows level numbers 1 to 12.
        levels.get(DIFFICULTY.HARD).add(new Level("level_h_1.tmx", "Lvl 1", "level_h_2.tmx", 25));
        levels.get(DIFFICULTY.HARD).add(new Level("level_h_2.tmx", "Lvl 2", "level_h_3.tmx", 26));
        levels.get(DIFFICULTY.HARD).add(new Level("level_h_3.tmx", "Lvl 3", "level_h_4.tmx", 27));
        levels.get(DIFFICULTY.HARD).add(new Level("level_h_4.tmx", "Lvl 4", "level_h_5.tmx", 28));
        levels.get(DIFFICULTY.HARD).add(new Level("level_h_5.tmx", "Lvl 5", "level_h_6.tmx", 29));
        levels.get(DIFFICULTY.HARD).add(new Level("level_h_6.tmx", "Lvl 6", "level_h_7.tmx", 30));
        levels.get(DIFFICULTY.HARD).add(new Level("level_h_7.tmx", "Lvl 7", "level_h_8.tmx", 31));
        levels.get(DIFFICULTY.HARD).add(new Level("level_h_8.tmx", "Lvl 8", "level_h_9.tmx", 32));
        levels.get(DIFFICULTY.HARD).add(new Level("level_h_9.tmx", "Lvl 9", "level_h_10.tmx", 33));
        levels.get(DIFFICULTY.HARD).add(new Level("level_h_10.tmx", "Lvl 10", "level_h_11.tmx", 34));
        levels.get(DIFFICULTY.HARD).add(new Level("level_h_11.tmx", "Lvl 11", "level_h_12.tmx", 35));
        // The last hard level names itself as next, so following the chain from here stays on this
        // level.
        levels.get(DIFFICULTY.HARD).add(new Level("level_h_12.tmx", "Lvl 12", "level_h_12.tmx", 36));

        levels.get(DIFFICULTY.MEDIUM).add(new Level("level_m_1.tmx", "Lvl 1", "level_m_2.tmx", 13));
        levels.get(DIFFICULTY.MEDIUM).add(new Level("level_m_2.tmx", "Lvl 2", "level_m_3.tmx", 14));
        levels.get(DIFFICULTY.MEDIUM).add(new Level("level_m_3.tmx", "Lvl 3", "level_m_4.tmx", 15));
        levels.get(DIFFICULTY.MEDIUM).add(new Level("level_m_4.tmx", "Lvl 4", "level_m_5.tmx", 16));
        levels.get(DIFFICULTY.MEDIUM).add(new Level("level_m_5.tmx", "Lvl 5", "level_m_6.tmx", 17));
        levels.get(DIFFICULTY.MEDIUM).add(new Level("level_m_6.tmx", "Lvl 6", "level_m_7.tmx", 18));
        levels.get(DIFFICULTY.MEDIUM).add(new Level("level_m_7.tmx", "Lvl 7", "level_m_8.tmx", 19));
        levels.get(DIFFICULTY.MEDIUM).add(new Level("level_m_8.tmx", "Lvl 8", "level_m_9.tmx", 20));
        levels.get(DIFFICULTY.MEDIUM).add(new Level("level_m_9.tmx", "Lvl 9", "level_m_10.tmx", 21));
        levels.get(DIFFICULTY.MEDIUM).add(new Level("level_m_10.tmx", "Lvl 10", "level_m_11.tmx", 22));
        levels.get(DIFFICULTY.MEDIUM).add(new Level("level_m_11.tmx", "Lvl 11", "level_m_12.tmx", 23));
        // The last medium level links into the first hard level.
        levels.get(DIFFICULTY.MEDIUM).add(new Level("level_m_12.tmx", "Lvl 12", "level_h_1.tmx", 24));

        levels.get(DIFFICULTY.EASY).add(new Level("level_e_1.tmx", "Lvl 1", "level_e_2.tmx", 1));
        levels.get(DIFFICULTY.EASY).add(new Level("level_e_2.tmx", "Lvl 2", "level_e_3.tmx", 2));
        levels.get(DIFFICULTY.EASY).add(new Level("level_e_3.tmx", "Lvl 3", "level_e_4.tmx", 3));
        levels.get(DIFFICULTY.EASY).add(new Level("level_e_4.tmx", "Lvl 4", "level_e_5.tmx", 4));
        levels.get(DIFFICULTY.EASY).add(new Level("level_e_5.tmx", "Lvl 5", "level_e_6.tmx", 5));
        levels.get(DIFFICULTY.EASY).add(new Level("level_e_6.tmx", "Lvl 6", "level_e_7.tmx", 6));
        levels.get(DIFFICULTY.EASY).add(new Level("level_e_7.tmx", "Lvl 7", "level_e_8.tmx", 7));
        levels.get(DIFFICULTY.EASY).add(new Level("level_e_8.tmx", "Lvl 8", "level_e_9.tmx", 8));
        levels.get(DIFFICULTY.EASY).add(new Level("level_e_9.tmx", "Lvl 9", "level_e_10.tmx", 9));
        levels.get(DIFFICULTY.EASY).add(new Level("level_e_10.tmx", "Lvl 10", "level_e_11.tmx", 10));
        levels.get(DIFFICULTY.EASY).add(new Level("level_e_11.tmx", "Lvl 11", "level_e_12.tmx", 11));
        // The last easy level links into the first medium level; e.g. easy 12 leads to
        // level_m_1.tmx, whose mode is 13.
        levels.get(DIFFICULTY.EASY).add(new Level("level_e_12.tmx", "Lvl 12", "level_m_1.tmx", 12));
    }
}
