/*
 * Sends debug lines, error lines and exceptions with their stack trace to the Android log under
 * one fixed tag, each only while HSApplication.debug is true.
 */
package logging;

import android.util.Log;

import com.ihs.app.framework.HSApplication;

/**
 * Writes to the log in debug builds only.
 */
public class Logger {

    private static final String TAG = "PigFarm";

    public static void log(String message) {
        if (HSApplication.debug) {
            Log.d(TAG, message);
        }
    }

    public static void logError(String message) {
        if (HSApplication.debug) {
            Log.e(TAG, message);
        }
    }

    public static void logException(Throwable throwable) {
        if (HSApplication.debug) {
            Log.e(TAG, throwable.getMessage(), throwable);
        }
    }
}
