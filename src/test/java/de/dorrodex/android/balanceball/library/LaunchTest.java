/*
 * Follows the app from launch: the toast shown at startup, the splash screen that hands over to
 * the main activity, and the main menu's items in their shown order. A second test starts the
 * splash twice and expects the analytics notice only the first time.
 */
package de.dorrodex.android.balanceball.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the app starts from its launcher, through the splash to the main menu. */
public class LaunchTest extends GameTestBase {
    @Test
    public void launcherShowsSplashThenMainMenu() {
        // The application (ScoreloopApplication) initialised the service before any activity.
        run(2);
        assertTrue(ShadowToast.showedToast("Welcome back"));

        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        SplashActivity splash = start(SplashActivity.class, launcher);
        // 4.9 s is not enough and 0.2 s more is, so the splash hands over between 4.9 and 5.1
        // seconds after it starts.
        run(4.9);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        run(0.2);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = start(MainActivity.class, next);
        Layer items = menu(main).getTopLayer();
        StringBuilder shown = new StringBuilder("MainActivity menu:");
        for (int i = 0; i < items.getEntityCount(); i++)
            shown.append(" [").append(((TextMenuItem) items.getEntity(i)).getText()).append(']');
        System.out.println(shown);
        assertEquals("MainActivity menu: [Start] [Settings] [Report bugs] [Leaderboards] [Quit]", shown.toString());
    }

    @Test
    public void analyticsNoticeOnFirstLaunchOnly() throws Exception {
        start(SplashActivity.class, new Intent());
        // The notice may come from another thread, so the looper is polled until a toast appears.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(context().getString(R.string.analytics_toast), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        start(SplashActivity.class, new Intent());
        // The second start has no event to wait for, so a fixed pause and one looper run give any
        // toast time to show.
        Thread.sleep(300);
        run(0);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
