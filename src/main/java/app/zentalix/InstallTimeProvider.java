package app.zentalix;

import android.content.Context;

import com.ihs.app.framework.HSApplication;

public class InstallTimeProvider {

    /**
     * When the package was first installed, in epoch millis; 0 when unknown.
     */
    public static long getInstallTime() {
        Context context = HSApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean hasInstallTime() {
        return getInstallTime() > 0;
    }
}
