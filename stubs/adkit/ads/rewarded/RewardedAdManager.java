// Stand-in for the ad SDK's rewarded ad manager.
package adkit.ads.rewarded;

import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;

import java.util.List;

import adkit.ads.RewardedAd;
import app.rewarded.RewardedVideoAd;
import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.base.AdCache;

/**
 * Keeps rewarded ads per placement, each an AdCaffe rewarded video in the app's RewardedVideoAd
 * adapter.
 */
public class RewardedAdManager {
    private static final RewardedAdManager INSTANCE = new RewardedAdManager();

    private final AdCache<RewardedAd> cache =
            new AdCache<>(() -> new RewardedVideoAd(new AcbVendorConfig(), new RewardedVideoView()));

    public static RewardedAdManager getInstance() {
        return INSTANCE;
    }

    public void preload(int count, String placement) {
        cache.preload(count, placement);
    }

    public RewardedAdLoader createLoader(String placement) {
        return new RewardedAdLoader(placement);
    }

    /**
     * Takes up to count preloaded ads of the placement.
     */
    public List<RewardedAd> getCachedAds(String placement, int count) {
        return cache.take(placement, count);
    }
}
