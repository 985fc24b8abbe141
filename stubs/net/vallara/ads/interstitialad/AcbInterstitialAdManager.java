// Stand-in for the mediation SDK's interstitial ad manager.
package net.vallara.ads.interstitialad;

import com.ad.adcaffe.adview.interstitial.InterstitialView;

import java.util.List;

import app.fullscreen.FullscreenAd;
import app.interstitial.InterstitialAd;
import net.vallara.ads.base.AcbInterstitialAd;
import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.base.AdCache;
import vendor.mobile.view.InterstitialAdController;

/**
 * Keeps interstitial ads per placement. The two vendors take turns: an AdCaffe view in the app's
 * InterstitialAd adapter, then a controller in its FullscreenAd adapter.
 */
public class AcbInterstitialAdManager {
    private static final AcbInterstitialAdManager INSTANCE = new AcbInterstitialAdManager();

    private int built;
    private final AdCache<AcbInterstitialAd> cache = new AdCache<>(this::build);

    public static AcbInterstitialAdManager getInstance() {
        return INSTANCE;
    }

    /** Preloads. */
    public void preload(int count, String placement) {
        cache.preload(count, placement);
    }

    /** Takes up to count preloaded ads of the placement. */
    public List<AcbInterstitialAd> fetch(String placement, int count) {
        return cache.take(placement, count);
    }

    private AcbInterstitialAd build() {
        if (built++ % 2 == 0) {
            return new InterstitialAd(new AcbVendorConfig(), new InterstitialView());
        }
        return new FullscreenAd(null, new AcbVendorConfig(), new InterstitialAdController());
    }
}
