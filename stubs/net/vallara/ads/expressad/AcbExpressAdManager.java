// Stand-in for the mediation SDK's express ad manager.
package net.vallara.ads.expressad;

import android.content.Context;

import com.ad.adcaffe.adview.banner.BannerView;
import com.ihs.app.framework.HSApplication;

import java.util.List;

import app.ads.sdk.base.ExpressAd;
import app.banner.BannerAd;
import app.feed.FeedAd;
import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.base.AdCache;
import vendor.mobile.view.BannerAdView;

/**
 * Keeps express ads per placement. The two vendors take turns: an AdCaffe banner in the app's
 * BannerAd adapter, then a banner view in its FeedAd adapter (the feed's native path needs the
 * activity the ad is loaded for, which a preload does not have).
 */
public class AcbExpressAdManager {
    private static final AcbExpressAdManager INSTANCE = new AcbExpressAdManager();

    private int built;
    private final AdCache<ExpressAd> cache = new AdCache<>(this::build);

    public static AcbExpressAdManager getInstance() {
        return INSTANCE;
    }

    /** Preloads. */
    public void preload(int count, String placement) {
        cache.preload(count, placement);
    }

    /** Takes up to count preloaded ads of the placement. */
    public List<ExpressAd> fetch(String placement, int count) {
        return cache.take(placement, count);
    }

    private ExpressAd build() {
        Context context = HSApplication.getContext();
        if (built++ % 2 == 0) {
            return new BannerAd(new AcbVendorConfig(), new BannerView(context));
        }
        return new FeedAd(new AcbVendorConfig(), new BannerAdView(context), null);
    }
}
