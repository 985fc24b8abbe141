/*
 * Rescales display metrics so the screen width always measures 360 dp, writing the same density
 * into both the application's and the activity's metrics.
 */
package app.zentalix;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

public class DisplayScaler {

    /**
     * Density of the application metrics before the first rescale. It is captured only while still
     * 0, so later calls, which see metrics that are already rescaled, keep the first value.
     */
    public static float baseDensity;

    /**
     *  按 360dp 屏宽统一修改 Application 与 Activity 的显示密度
     */
    public static void applyFixedDensity(@NonNull Activity activity, @NonNull Application application) {

        DisplayMetrics dmApplication = application.getResources().getDisplayMetrics();

        if (baseDensity == 0) {
            baseDensity = dmApplication.density;
        }

        // Width in pixels over 360 gives pixels per dp: 1080 px gives 3.0 and a densityDpi of 480.
        // scaledDensity gets the same value, so sp sizes scale exactly like dp.
        float targetDensity    = dmApplication.widthPixels / 360f;
        int   targetDensityDpi = (int) (160 * targetDensity);

        dmApplication.density = targetDensity;
        dmApplication.scaledDensity = targetDensity;
        dmApplication.densityDpi = targetDensityDpi;

        DisplayMetrics dmActivity = activity.getResources().getDisplayMetrics();

        dmActivity.density = targetDensity;
        dmActivity.scaledDensity = targetDensity;
        dmActivity.densityDpi = targetDensityDpi;

    }



}
