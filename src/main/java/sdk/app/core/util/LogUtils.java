/*
 * Writes debug-level lines to the Android log, under a given tag or under the context's package
 * name, with no build check.
 */
package sdk.app.core.util;

import android.content.Context;
import android.util.Log;

public final class LogUtils {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Logged under the app's package name.
     */
    public static void log(Context context, String message) {
        Log.d(context.getPackageName(), message);
    }
}
