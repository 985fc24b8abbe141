package app.autopilot.internal.util;

import android.content.Context;
import android.util.Log;

/**
 * Reports misuse and failures of the service platform to the log.
 */
public final class ErrorReporter {

    private static final String TAG = "Autopilot";

    public static void report(Context context, String message) {
        Log.w(TAG, message);
    }

    public static void reportFatal(Context context, String message) {
        Log.e(TAG, "fatal: " + message);
    }
}
