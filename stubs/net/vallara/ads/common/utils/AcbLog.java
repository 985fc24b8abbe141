// Stand-in for the mediation SDK's logger.
package net.vallara.ads.common.utils;

import android.util.Log;

public class AcbLog {
    public static void a(String message) {
        Log.d("AcbLog", message);
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void c(String tag, String message) {
        Log.i(tag, message);
    }
}
