/*
 * Provides two UI helpers for the application context: converting dp to pixels with the screen
 * density, and turning a Drawable into a Bitmap. drawableToBitmap picks a pixel format from the
 * drawable's opacity and passes it to drawableToBitmapWithConfig. That method either reuses a
 * BitmapDrawable's own bitmap or draws the drawable onto a new bitmap. getString reads a string
 * resource through the same application context.
 */
package news.analytics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.ihs.app.framework.HSApplication;

/*
 * App中的工具类
 */
public class AppUtils {


    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = HSApplication.getContext().getResources().getDisplayMetrics();
        // dp times a float density, rounded to the nearest int: density 2.0 turns 12 dp into 24
        // px, and density 1.5 turns 3 dp (4.5) into 5 px.
        int px = Math.round(dp * (displayMetrics.density));
        return px;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Any opacity other than OPAQUE keeps an alpha channel with ARGB_8888; opaque drawables
        // use RGB_565 at 2 bytes per pixel.
        Bitmap.Config bitmapConfig = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        return drawableToBitmapWithConfig(drawable, bitmapConfig);
    }


    /**
     * The drawable must be non-null, since there is no null check on this path before
     * getIntrinsicWidth.
     */
    public static Bitmap drawableToBitmapWithConfig(Drawable drawable, Bitmap.Config config) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                // The drawable's own backing bitmap is returned as is, so the config argument has
                // no effect on this path.
                return bitmapDrawable.getBitmap();
            }
        }
        // Four bytes covers ARGB_8888 and any config the switch below does not list.
        int bytesPerPixel = 4;
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        switch (config) {
            case ALPHA_8: {
                bytesPerPixel = 1;
                break;
            }
            case ARGB_4444:
            case RGB_565: {
                bytesPerPixel = 2;
                break;
            }
        }
        // Bitmap像素内存不能超过1M
        if (HSApplication.debug && intrinsicWidth * intrinsicHeight > 1024 * 1024 / bytesPerPixel) {
            // This only fires in debug builds. The limit is 1048576 / bytesPerPixel pixels, so
            // ARGB_8888 allows 262144 pixels: 512x512 passes but 513x512 throws.
            throw new OutOfMemoryError("创建Bitmap大小最好不要超过1M!");
        }

        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes of zero or
        // less, so each such dimension is clamped to 1.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth <= 0 ? 1 : intrinsicWidth,
                intrinsicHeight <= 0 ? 1 : intrinsicHeight, config);

        Canvas canvas = new Canvas(bitmap);
        // The bounds are set on the caller's drawable so it fills the whole canvas, and they stay
        // changed after this call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 返回string资源对应的字符串
     */
    public static String getString(int resId) {
        return HSApplication.getContext().getResources().getString(resId);
    }
}
