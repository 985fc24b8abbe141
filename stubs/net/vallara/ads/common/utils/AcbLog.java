// Stand-in for the mediation SDK's logger.
package net.vallara.ads.common.utils;

import android.util.Log;

public class AcbLog {
    public static void d(String message) {
        Log.d("AcbLog", message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
