package app.zentalix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.ihs.app.framework.HSApplication;

public class DensityConverter {

    /**
     * The root height of the layout in px: its fixed layout_height, else its measured height.
     */
    public static int getLayoutHeight(@LayoutRes int layoutResId) {
        FrameLayout parent = new FrameLayout(HSApplication.getContext());
        View root = LayoutInflater.from(HSApplication.getContext()).inflate(layoutResId, parent, false);
        int height = root.getLayoutParams().height;
        if (height > 0) {
            return height;
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return root.getMeasuredHeight();
    }

    /**
     * Scales a view sized for the device density to the fixed 360dp density of DisplayScaler.
     */
    public static void adjustForDensity(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || DisplayScaler.baseDensity == 0) {
            return;
        }
        float ratio = view.getResources().getDisplayMetrics().density / DisplayScaler.baseDensity;
        if (params.width > 0) {
            params.width = (int) (params.width * ratio);
        }
        if (params.height > 0) {
            params.height = (int) (params.height * ratio);
        }
        view.setLayoutParams(params);
    }
}
