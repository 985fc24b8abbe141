// Stand-in for the feed ad vendor's interstitial ad.
package vendor.mobile.view;

import android.app.Activity;
import android.os.Handler;

import app.ads.sdk.common.util.HandlerProvider;
import net.vallara.ads.base.AcbVendorConfig;

/**
 * Ready when made; showing it reports the show, then the dismiss, on the main thread.
 */
public class InterstitialAdController {
    private InterstitialAdListener listener;
    private boolean ready = true;

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (AcbVendorConfig.failShow) {
            throw new IllegalStateException("show failed");
        }
        ready = false;
        Handler handler = HandlerProvider.getInstance().getHandler();
        handler.post(() -> listener.onAdPresent());
        handler.post(() -> listener.onAdDismissed());
    }

    public void destroy() {
        ready = false;
    }
}
