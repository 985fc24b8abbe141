// Stand-in for the ad SDK's splash ad loader.
package sdk.core.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adkit.ads.error.AdError;
import app.ads.sdk.common.util.HandlerProvider;
import net.vallara.ads.base.AcbVendorConfig;
import sdk.core.ads.model.BaseAd;

public class SplashAdLoader {
    /**
     * How long the splash ad stays before it closes.
     */
    public static final long SHOW_MILLIS = 3000;

    /**
     * Shows a plain splash ad filling container, then onAdShown; a tap is a click, and it closes
     * after SHOW_MILLIS. With a test switch on it fails instead. Callbacks come on the main thread.
     */
    public static void show(Activity activity, RelativeLayout container, String placement,
                            String scene, SplashAdListener listener) {
        Handler handler = HandlerProvider.getInstance().getHandler();
        handler.post(() -> {
            if (AcbVendorConfig.noFill || AcbVendorConfig.failShow) {
                listener.onAdFailed(AdError.create(AcbVendorConfig.noFill ? AdError.NO_FILL : 9));
                return;
            }
            BaseAd ad = new BaseAd(new AcbVendorConfig()) {
            };
            TextView view = new TextView(activity);
            view.setText("Ad");
            view.setTextSize(48);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFF3949AB);
            view.setOnClickListener(v -> listener.onAdClicked(ad));
            container.addView(view, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            listener.onAdShown(ad);
            handler.postDelayed(() -> listener.onAdClosed(ad), SHOW_MILLIS);
        });
    }
}
