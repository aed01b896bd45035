/*
 * Base for the app's Robolectric tests. Before each test it clears the settings singleton,
 * remembers the default exception handler and registers a simulated accelerometer; after each test
 * it restores the handler and fails if any log line reports an asset that would not load. The
 * static helpers start activities and levels, advance the paused main looper by simulated time,
 * send sensor readings and touches, and find menus and their items in the engine's scene. Private
 * fields are reached by reflection through field and setField.
 */
package de.dorrodex.android.balanceball.library;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** Drives the app as a user does: touches on the render view, the accelerometer and time. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Saved before each test and put back after, since tests and the app replace the process-wide
     * default handler.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Sensor accelerometer;

    @Before
    public void newProcess() throws Exception {
        // A test starts as a new process would: the settings are read again from storage.
        setField(SettingsManager.class, null, "INSTANCE", null);
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // A fresh sensor for each test, added to the sensor manager so the activities find an
        // accelerometer to listen to.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) context().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
    }

    @After
    public void restoreHandlerAndCheckAssets() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        // Every asset the game loads (music, sounds, map) is in place.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.startsWith("Error loading"));
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // One looper run lets work posted during start-up happen before the activity is returned.
        run(0);
        return activity;
    }

    static GameActivity startLevel(String filename) {
        // The level comes from LevelManager by filename, and the ball is always the first one in
        // BallManager's list.
        Intent intent = new Intent(context(), GameActivity.class)
                .putExtra("level", LevelManager.getInstance(context()).getLevelForFilename(filename))
                .putExtra("ball", BallManager.getInstance(context()).balls.get(0));
        return start(GameActivity.class, intent);
    }

    static void run(double seconds) {
        // Advances the main looper's clock and runs every task due in that span; the cast cuts off
        // fractions of a millisecond, so run(0.0005) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Runs the looper until the condition holds, for work that the app hands to other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times 10 ms apart, about five seconds in all; when time runs out it
        // returns without failing and leaves the failing to the test's own asserts.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            run(0);
        }
    }

    void tilt(float x, float y) {
        // The z value stays at 9.81 whatever x and y are, and the listeners receive the event at
        // once.
        shadowOf((SensorManager) context().getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, 9.81f }).build());
    }

    /** Touches the render view at a point of the 720x480 camera. */
    static void touch(BaseGameActivity activity, float x, float y, int action) {
        // Each activity has its own render view id, chosen by the activity's type.
        View view = activity.findViewById(activity instanceof MainActivity ? R.id.RenderSurfaceView_Main : R.id.RenderSurfaceView_Game);
        // Scales the camera point to the view's size: on a 1440x960 view, (360, 240) becomes (720,
        // 480).
        MotionEvent event = MotionEvent.obtain(0, 0, action, x * view.getWidth() / 720f, y * view.getHeight() / 480f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(BaseGameActivity activity, Shape shape) {
        // A tap is a down followed by an up at the shape's centre; one looper run afterwards lets
        // its effects settle before the caller checks.
        float[] centre = shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
        touch(activity, centre[0], centre[1], MotionEvent.ACTION_DOWN);
        touch(activity, centre[0], centre[1], MotionEvent.ACTION_UP);
        run(0);
    }

    static Scene menu(BaseGameActivity activity) {
        // Null when no child scene is shown, as the tests use after Resume and Reset.
        return activity.getEngine().getScene().getChildScene();
    }

    static TextMenuItem item(Scene menu, String text) {
        // Every entity on the top layer is cast to TextMenuItem, so the menu must hold only text
        // items; a missing text fails with its name.
        Layer layer = menu.getTopLayer();
        for (int i = 0; i < layer.getEntityCount(); i++)
            if (((TextMenuItem) layer.getEntity(i)).getText().equals(text))
                return (TextMenuItem) layer.getEntity(i);
        throw new AssertionError("No menu item " + text);
    }

    static void click(BaseGameActivity activity, String text) {
        tap(activity, item(menu(activity), text));
    }

    static Object field(Object object, String name) throws Exception {
        // Only fields declared on the object's own class are found, not inherited ones.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * Pass a null object for a static field, as the tests do to clear SettingsManager's instance.
     */
    static void setField(Class<?> c, Object object, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
    }
}
