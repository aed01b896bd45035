/*
 * Checks the analytics calls the app makes by reading what is logged under the FlurryAgent tag,
 * one log entry per call. The first test starts and stops the main activity, then a level, and
 * waits each time for the count to grow because the calls arrive from other threads. The second
 * test turns the preference off first and expects no entries at all.
 */
package de.dorrodex.android.balanceball.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Job 11: sessions and level events go to analytics only while "analytics" is on. */
public class AnalyticsTest extends GameTestBase {
    /**
     * Collects the logged messages in order, so a call's index in the list is its place in the
     * sequence.
     */
    private static List<String> analytics() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
            calls.add(item.msg);
        return calls;
    }

    @Test
    public void sessionsAndLevelEventsAreSentWhileAnalyticsIsOn() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The session start arrives from another thread, so the test waits for the first logged
        // call before pausing.
        waitFor(() -> analytics().size() == 1);
        main.pause().stop();
        // Stopping the activity ends its session, the second call.
        waitFor(() -> analytics().size() == 2);
        startLevel("level_e_1.tmx");
        // Starting the level adds four more calls, a session start and three events; their order
        // is not checked, so contains is used for them.
        waitFor(() -> analytics().size() == 6);
        List<String> calls = analytics();
        assertEquals("onStartSession MainActivity", calls.get(0));
        assertEquals("onEndSession MainActivity", calls.get(1));
        assertTrue(calls.contains("onStartSession GameActivity"));
        assertTrue(calls.contains("onEvent Level started {level=level_e_1.tmx}"));
        assertTrue(calls.contains("onEvent Ball {ball=1000}"));
        assertTrue(calls.contains("onEvent level_e_1.tmx {ball=1000}"));
    }

    @Test
    public void nothingIsSentWhileAnalyticsIsOff() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("analytics", false).commit();
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup().pause().stop();
        startLevel("level_e_1.tmx");
        // With nothing to wait for, a fixed pause gives any background call time to arrive before
        // the count is checked.
        Thread.sleep(300);
        assertEquals(0, analytics().size());
    }
}
