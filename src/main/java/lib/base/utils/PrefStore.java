/*
 * Wraps one SharedPreferences file opened in private mode from the application context. Its typed
 * getters return the given default for a missing key, and each setter writes one value through
 * apply.
 */
package lib.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ihs.app.framework.HSApplication;

/**
 * Typed access to a SharedPreferences file.
 */
public class PrefStore {

    private final SharedPreferences prefs;

    private PrefStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefStore getDefault() {
        // Uses the same file name Android uses for an app's default preferences: the package name
        // plus "_preferences".
        return getStore(HSApplication.getContext().getPackageName() + "_preferences");
    }

    public static PrefStore getStore(String fileName) {
        // Each call builds a new wrapper, but Android caches the SharedPreferences instance per
        // file name, so wrappers of one file share the same data.
        return new PrefStore(HSApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // a put already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    /**
     * Runs the task the first time this key is seen on this install only.
     */
    public void runOnce(Runnable task, String key) {
        // The flag is stored before the task runs, so a task that throws is not run again under
        // this key; a key already stored as true elsewhere in the file also suppresses the task.
        if (!prefs.getBoolean(key, false)) {
            putBoolean(key, true);
            task.run();
        }
    }
}
