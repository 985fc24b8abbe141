/*
 * Converts dp to pixels with the system display density and reads the screen size and status bar
 * height.
 */
package util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {

    public static float getDensity() {
        // Resources.getSystem gives the device's display metrics, not those of any one context.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Rounded to the nearest pixel: density 1.5 and 10.3 dp give 15.45, so 15.
        return Math.round(dp * getDensity());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // When the platform has no status_bar_height resource the height is 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
