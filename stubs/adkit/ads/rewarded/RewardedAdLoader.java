// Stand-in for the ad SDK's rewarded ad loader.
package adkit.ads.rewarded;

import java.util.List;

import adkit.ads.RewardedAd;
import adkit.ads.error.AdError;
import app.ads.sdk.common.util.HandlerProvider;

public class RewardedAdLoader {

    public interface LoadListener {
        void onAdsReceived(RewardedAdLoader loader, List<RewardedAd> ads);

        /** error is null when the load went well. */
        void onLoadFinished(RewardedAdLoader loader, AdError error);
    }

    private final String placement;
    private boolean cancelled;

    RewardedAdLoader(String placement) {
        this.placement = placement;
    }

    /**
     * Loads up to count ads; the callbacks come on the main thread unless cancel() came first.
     */
    public void load(int count, LoadListener listener) {
        HandlerProvider.getInstance().getHandler().post(() -> {
            if (cancelled) {
                return;
            }
            RewardedAdManager manager = RewardedAdManager.getInstance();
            manager.preload(count, placement);
            List<RewardedAd> ads = manager.getCachedAds(placement, count);
            if (!ads.isEmpty()) {
                listener.onAdsReceived(this, ads);
            }
            listener.onLoadFinished(this, ads.isEmpty() ? AdError.create(AdError.NO_FILL) : null);
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
