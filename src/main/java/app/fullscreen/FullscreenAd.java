/*
 * Adapts a vendor interstitial controller to the interstitial base class. The constructor installs
 * a listener that turns the controller's click, present and dismiss events into the base notify
 * calls. doShow presents the ad only when the controller reports it is ready, and doRelease
 * destroys the controller and drops it. The constructor's activity argument is not stored.
 */
package app.fullscreen;

import android.app.Activity;

import vendor.mobile.view.InterstitialAdController;
import vendor.mobile.view.InterstitialAdListener;

import net.vallara.ads.base.AcbInterstitialAd;
import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.common.utils.AcbLog;

public class FullscreenAd extends AcbInterstitialAd {
    public InterstitialAdController ad;

    public FullscreenAd(Activity activity ,AcbVendorConfig acbVendorConfig, InterstitialAdController ad) {
        super(acbVendorConfig);
        this.ad=ad;
        this.ad.setListener(new InterstitialAdListener() {
            @Override
            public void onAdClick(InterstitialAdController ad) {
                AcbLog.i("InterstitialAd", "onAdClick");
                notifyAdClicked();

            }

            @Override
            public void onAdPresent() {
                AcbLog.i("InterstitialAd", "onAdPresent");
                notifyAdDisplayed();

            }

            @Override
            public void onAdDismissed() {
                AcbLog.i("InterstitialAd", "onAdDismissed");
                notifyAdClosed();

            }

            @Override
            public void onAdReady() {
                AcbLog.i("InterstitialAd", "onAdReady");

            }

            @Override
            public void onAdFailed(String reason) {
                AcbLog.i("InterstitialAd", "onAdFailed");

            }
        });
    }

    @Override
    public void doShow(Activity activity) {
        // When the controller is not ready, the call does nothing and reports no failure to the
        // base class.
        if(this.ad.isReady()){
            this.ad.show(activity);
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}
