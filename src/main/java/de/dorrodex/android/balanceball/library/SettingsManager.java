/*
 * Keeps one JSON object of game settings in memory, loads it from a private file on first access
 * and writes it back whole on save(). Callers change the public settings object directly and must
 * call save() for changes to survive a new process. getInstance builds the object once and hands
 * the same one to every caller after that.
 */
package de.dorrodex.android.balanceball.library;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the game's settings: "music", "sound", and each unlocked level's filename
 * set to true. They are kept as JSON in the app's private storage.
 */
public class SettingsManager {
    private static final String FILENAME = "settings.json";
    /**
     * Null until the first getInstance call; the tests clear it by reflection so the next call
     * reads storage again.
     */
    private static SettingsManager INSTANCE;

    /**
     * The first call reads what was saved; later contexts are ignored.
     */
    public static SettingsManager getInstance(Context context) {
        if (INSTANCE == null)
            INSTANCE = new SettingsManager(context);
        return INSTANCE;
    }

    /**
     * Public and mutable: callers read and write keys directly, and changes stay in memory only
     * until save() writes them.
     */
    public JSONObject settings;
    private Context context;

    /**
     * With nothing saved, a new install has the music and sound on and the first easy level
     * unlocked; every later level is unlocked by finishing the one before it.
     */
    private SettingsManager(Context c) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to the activity that first asked for it.
        context = c.getApplicationContext();
        try {
            // A missing file or text that is not valid JSON lands in the catch below and the
            // defaults are used; they reach storage only when save() is next called.
            settings = new JSONObject(read());
        } catch (Exception e) {
            settings = new JSONObject();
            try {
                settings.put("music", true);
                settings.put("sound", true);
                settings.put("level_e_1.tmx", true);
            } catch (JSONException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private String read() throws IOException {
        FileInputStream in = context.openFileInput(FILENAME);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies 1 KB at a time until read returns -1, so a file of any length is read whole
            // before it is decoded as UTF-8.
            for (int n; (n = in.read(buffer)) != -1;)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public void save() throws IOException {
        // MODE_PRIVATE replaces the file's old contents, so each save leaves exactly the current
        // object on disk.
        FileOutputStream out = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
        try {
            out.write(settings.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
