// Stand-in for the ad SDK's shared main-thread handler.
package app.ads.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * All callbacks of the stand-in SDK are posted through this handler, so they run on the main
 * thread.
 */
public class HandlerProvider {
    private static final HandlerProvider INSTANCE = new HandlerProvider();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerProvider getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }
}
