/*
 * Static glue between game screens and outside services. It starts and ends analytics sessions on
 * background threads when the "analytics" preference allows, adds an ad banner to a layout,
 * overlays a frame-rate text on a scene, and opens leaderboard screens or submits scores. The
 * leaderboard and score methods form overload chains that all end in the Scoreloop-specific
 * methods at the bottom.
 */
package de.dorrodex.android.balanceball.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlTargeting;
import com.flurry.android.FlurryAgent;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManager;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSCounter;
import org.anddev.andengine.opengl.font.Font;

public class Helper {
    public static void flurryStart(final Context context) {
        // The preference read and the session call run on a new thread, so they happen after this
        // method returns. The preference counts as on when it is unset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("analytics", true))
                    FlurryAgent.onStartSession(context, context.getString(R.string.flurryid));
            }
        }).start();
    }

    public static void flurryEnd(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the same default of true as flurryStart, so with an unset preference both
                // the start and the end are sent.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("analytics", true))
                    FlurryAgent.onEndSession(context);
            }
        }).start();
    }

    public static void setupAd(Activity context, LinearLayout ll) {
        AdWhirlTargeting.setKeywords("game fun balance accelerometer labyrinth");
        AdWhirlTargeting.setTestMode(false);
        AdWhirlLayout adWhirlLayout = new AdWhirlLayout(context, context.getString(R.string.adwhirlid));
        // The banner limits are 52 by 320 density-independent pixels scaled to device pixels; at
        // density 1.5 that is 78 by 480.
        float density = context.getResources().getDisplayMetrics().density;
        adWhirlLayout.setMaxHeight((int) (52 * density));
        adWhirlLayout.setMaxWidth((int) (320 * density));
        ll.addView(adWhirlLayout);
        ll.invalidate();
    }

    public static void showFPS(final Context context, Scene s, Font font, int cameraWidth, int y) {
        // Off unless the "showfps" preference is set. The counter is registered with the scene so
        // it is updated every frame.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("showfps", false)) {
            // The placeholder sets the text width used for right-aligning it against cameraWidth.
            final ChangeableText fps = new ChangeableText(0, 0, font, "00.0 FPS");
            fps.setPosition(cameraWidth - fps.getWidth(), y);
            fps.setColor(0, 1, 0, 0.5f);
            final FPSCounter fpsCounter = new FPSCounter();
            s.registerUpdateHandler(fpsCounter);
            // The timer repeats every second, so the shown value changes once a second rather than
            // each frame; it is formatted through a string resource.
            s.registerUpdateHandler(new TimerHandler(1.0f, true, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    fps.setText(context.getString(R.string.fps, fpsCounter.getFPS()));
                }
            }));
            s.getTopLayer().addEntity(fps);
        }
    }

    public static void showLeaderboards(Activity context) {
        showScoreloopLeaderboards(context);
    }

    public static void showScoreloopLeaderboards(Activity context) {
        context.startActivity(new Intent(context, EntryScreenActivity.class));
    }

    public static void showLeaderboard(Activity context, Integer scoreloopMode) {
        showLeaderboard(context, scoreloopMode, null);
    }

    public static void showLeaderboard(Activity context, Integer scoreloopMode, String openFeintLeaderboardId) {
        showScoreloopLeaderboard(context, scoreloopMode);
    }

    public static void showScoreloopLeaderboard(Activity context, Integer mode) {
        // The mode travels as an Integer extra named "mode"; nothing here stops it from being
        // null.
        context.startActivity(new Intent(context, LeaderboardsScreenActivity.class).putExtra("mode", mode));
    }

    public static void submitHighscore(Activity context, long time, Integer scoreloopMode) {
        submitHighscore(context, time, scoreloopMode, null);
    }

    public static void submitHighscore(Activity context, long time, Integer scoreloopMode, String openFeint) {
        submitScoreloopHighscore(context, time, scoreloopMode);
    }

    /**
     * The time is given in milliseconds and submitted as seconds, e.g. 83500 becomes 83.5. The
     * call runs on the UI thread, and the activity must implement OnScoreSubmitObserver or the
     * cast throws ClassCastException.
     */
    public static void submitScoreloopHighscore(final Activity context, final long time, final Integer scoreloopMode) {
        Log.d(context.getPackageName(), "Submitting score to scoreloop");
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScoreloopManager scoreloop = ScoreloopManagerSingleton.get();
                scoreloop.setOnScoreSubmitObserver((OnScoreSubmitObserver) context);
                scoreloop.onGamePlayEnded((double) time / 1000, scoreloopMode);
            }

        });
    }
}
