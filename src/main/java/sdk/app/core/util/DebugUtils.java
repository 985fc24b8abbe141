/*
 * Tells whether the app's ApplicationInfo carries FLAG_DEBUGGABLE, which is set when the package
 * is built as debuggable.
 */
package sdk.app.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebugUtils {

    /**
     * True in a debuggable build.
     */
    public static boolean isDebugEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
