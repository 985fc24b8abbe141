/*
 * Wraps a vendor interstitial view for the interstitial base class. The constructor binds this
 * class's listener to the view, and doShow presents the ad once it has loaded. The listener
 * reports display, click and dismissal upward. Load, no-fill and failure callbacks are left empty,
 * so they produce no notification here.
 */
package app.interstitial;

import android.app.Activity;

import com.ad.adcaffe.adview.interstitial.InterstitialView;

import adkit.ads.error.AdError;

import net.vallara.ads.base.AcbInterstitialAd;
import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.common.utils.AcbLog;

public class InterstitialAd extends AcbInterstitialAd {
    public InterstitialView interstitialView;

    public InterstitialAd(AcbVendorConfig acbVendorConfig, InterstitialView interstitialView) {
        super(acbVendorConfig);
        this.interstitialView = interstitialView;
        // Field initializers run right after super(), so the listener field already holds its
        // instance when it is passed here.
        this.interstitialView.setInterstitialAdListener(listener);
    }

    @Override
    public void doShow(Activity activity) {
        AcbLog.i("AcbAdcaffepandaNativeAd", "show(), interstitialView = " + interstitialView);
        if (interstitialView == null) {
            return;

        }

        AcbLog.i("AcbAdcaffepandaNativeAd", "showAd(), interstitialAd.isLoaded() = " + interstitialView.isAdLoaded());
        // An unloaded view returns without any callback. Any Throwable from the check or the show
        // is caught and reported as a display failure with AdError.create(9).
        try {
            if (interstitialView.isAdLoaded()) {
                interstitialView.showAd();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            notifyAdDisplayFailed(AdError.create(9));
        }
    }

    public InterstitialView.InterstitialAdListener listener = new InterstitialView.InterstitialAdListener() {
        @Override
        public void onLoaded(InterstitialView interstitialView) {
        }

        @Override
        public void onShow(InterstitialView interstitialView) {
            notifyAdDisplayed();
        }

        @Override
        public void onClick(InterstitialView interstitialView) {
            notifyAdClicked();
        }

        @Override
        public void onNoAdAvailable(InterstitialView interstitialView) {
        }

        @Override
        public void onDismiss(InterstitialView interstitialView) {
            notifyAdClosed();
        }

        @Override
        public void onFail(Exception e) {
        }
    };
}
