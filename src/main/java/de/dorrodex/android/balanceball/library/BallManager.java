/*
 * Keeps one shared list of ball presets, each with a density, friction, elasticity, numeric id and
 * localized name. The list is built once, from string resources, on the first getInstance call.
 * Lookups by id scan that list linearly, and other code can read or change the public list
 * directly.
 */
package de.dorrodex.android.balanceball.library;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BallManager {
    private static BallManager INSTANCE;

    /**
     * The context is used only on the first call to build the names; later calls return the same
     * instance and ignore it.
     */
    public static BallManager getInstance(Context context) {
        if(INSTANCE == null)
            INSTANCE = new BallManager(context);
        return INSTANCE;
    }

    /**
     * Returns the first ball whose id matches, or null when none does (e.g. 999 with the three
     * presets).
     */
    public Ball getBallForId(int id) {
        for(Ball b : balls) {
            if(b.id==id)
                return b;
        }
        return null;
    }

    public boolean containsId(int id) {
        boolean found=false;
        for(Ball ball : balls) {
            if(id == ball.id) {
                found=true;
                break;
            }
        }
        return found;
    }

    public static class Ball implements Serializable {
        private static final long serialVersionUID = 1L;
        float density;
        float friction;
        float elasticity;
        int id;
        String name;

        public Ball(float density, float friction, float elasticity, int id, String name) {
            this.density = density;
            this.friction = friction;
            this.elasticity = elasticity;
            this.id = id;
            this.name = name;
        }
    }

    public List<Ball> balls=new ArrayList<Ball>();

    private BallManager(Context c) {
        balls.add(new Ball(1f, 1f, 0.5f, 1000, c.getString(R.string.soccerball)));
        balls.add(new Ball(3, 1f, 0.05f, 1001, c.getString(R.string.bowlingball)));
        balls.add(new Ball(0.5f, 0.5f, 0.9f, 1002, c.getString(R.string.rubberball)));
    }
}
