// Stand-in for the host framework's application base class (com.ihs.app.framework).
package com.ihs.app.framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import app.zentalix.DeviceUtils;

public class HSApplication extends Application {

    /** Debug flag: true in a debuggable build. */
    public static boolean debug;

    private static Context context;
    private static Info info;

    public static class Info {
        /** versionCode of the installed package. */
        public int versionCode;
    }

    public interface DeviceIdCallback {
        void onDeviceId(String id);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        debug = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The application context. */
    public static Context getContext() {
        return context;
    }

    /** Package information of the app. */
    public static Info getPackageInfo() {
        if (info == null) {
            info = new Info();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.versionCode = packageInfo.versionCode;
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    /** Looks the device id up off the main thread and hands it to the callback on the main thread. */
    public static void requestDeviceId(DeviceIdCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String id = DeviceUtils.getDeviceIdOrAndroidId();
            main.post(() -> callback.onDeviceId(id));
        }).start();
    }
}
