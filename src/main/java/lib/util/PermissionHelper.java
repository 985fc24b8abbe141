/*
 * Passes a runtime permission check to ContextCompat, which returns PERMISSION_GRANTED or
 * PERMISSION_DENIED for the given context.
 */
package lib.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionHelper {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
