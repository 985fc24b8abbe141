/*
 * Wraps an already-loaded vendor banner view as an express ad. createView attaches this class's
 * listener, starts the banner and returns that same view to be placed. The listener reports shows
 * and clicks to the base class through handleShow and handleClick. release drops the view
 * reference after the base release has run.
 */
package app.banner;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.adview.banner.BannerView;

import app.ads.sdk.base.ExpressAd;

import net.vallara.ads.base.AcbVendorConfig;

public class BannerAd extends ExpressAd {
    public BannerView bannerView;

    public BannerAd(AcbVendorConfig acbVendorConfig, BannerView bannerView) {
        super(acbVendorConfig);
        this.bannerView = bannerView;
    }

    @Override
    public View createView(Context context) {
        // The listener is attached before showAd so that show and click callbacks from this
        // display reach the base class.
        bannerView.setBannerAdListener(listener);
        bannerView.showAd();
        return bannerView;
    }

    @Override
    public void release() {
        super.release();
        if (bannerView != null) {
            bannerView = null;
        }
    }

    public BannerView.BannerAdListener listener = new BannerView.BannerAdListener() {
        @Override
        public void onLoaded(BannerView bannerView) {
        }

        @Override
        public void onShow(BannerView bannerView) {
            handleShow();
        }

        @Override
        public void onClick(BannerView bannerView) {
            handleClick();
        }

        @Override
        public void onNoAdAvailable(BannerView bannerView) {
        }

        @Override
        public void onFail(Exception e) {
        }
    };
}
