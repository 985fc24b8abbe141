// Stand-in for the ad SDK's native ad request.
package ads.sdk.core.nativead;

import java.util.List;

import adkit.ads.error.AdError;
import app.ads.sdk.common.util.HandlerProvider;
import net.vallara.ads.base.AcbNativeAd;

public class AdRequest {

    public interface Listener {
        void onAdsReceived(AdRequest request, List<AcbNativeAd> ads);

        /** error is null when the load went well. */
        void onLoadFinished(AdRequest request, AdError error);
    }

    private final String placement;
    private boolean released;

    AdRequest(String placement) {
        this.placement = placement;
    }

    /**
     * Loads up to count ads; the callbacks come on the main thread unless release() came first.
     */
    public void load(int count, Listener listener) {
        HandlerProvider.getInstance().getHandler().post(() -> {
            if (released) {
                return;
            }
            AdManager.getInstance().preload(count, placement);
            List<AcbNativeAd> ads = AdManager.getInstance().takeAds(placement, count);
            if (!ads.isEmpty()) {
                listener.onAdsReceived(this, ads);
            }
            listener.onLoadFinished(this, ads.isEmpty() ? AdError.create(AdError.NO_FILL) : null);
        });
    }

    public void release() {
        released = true;
    }
}
