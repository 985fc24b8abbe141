// Stand-in for the ad SDK's native ad manager.
package ads.sdk.core.nativead;

import com.ad.adcaffe.adview.native_ad.AdCaffeNativeAd;

import java.util.List;

import app.nativead.NativeAd;
import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.base.AdCache;

/**
 * Keeps native ads per placement, each an AdCaffe ad in the app's NativeAd adapter.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final AdCache<AcbNativeAd> cache =
            new AdCache<>(() -> new NativeAd(new AcbVendorConfig(), new AdCaffeNativeAd()));

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void preload(int count, String placement) {
        cache.preload(count, placement);
    }

    public List<AcbNativeAd> takeAds(String placement, int count) {
        return cache.take(placement, count);
    }

    public AdRequest createRequest(String placement) {
        return new AdRequest(placement);
    }
}
