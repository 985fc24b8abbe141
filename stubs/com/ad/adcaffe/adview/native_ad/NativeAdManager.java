// Stand-in for AdCaffe's native ad manager (only its listener type is used).
package com.ad.adcaffe.adview.native_ad;

public class NativeAdManager {

    public interface NativeAdListener {
        void onAdLoaded(AdCaffeNativeAd ad);

        void onAdClick();

        void onFail(Exception e);

        void onShow();

        void onNoAdAvailable();
    }
}
