// Stand-in for AdCaffe's interstitial ad.
package com.ad.adcaffe.adview.interstitial;

import android.os.Handler;

import app.ads.sdk.common.util.HandlerProvider;
import net.vallara.ads.base.AcbVendorConfig;

/**
 * Loaded when made; showing it reports the show, then the dismiss, on the main thread.
 */
public class InterstitialView {

    public interface InterstitialAdListener {
        void onLoaded(InterstitialView view);

        void onShow(InterstitialView view);

        void onClick(InterstitialView view);

        void onNoAdAvailable(InterstitialView view);

        void onDismiss(InterstitialView view);

        void onFail(Exception e);
    }

    private InterstitialAdListener listener;
    private boolean loaded = true;

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (AcbVendorConfig.failShow) {
            throw new IllegalStateException("show failed");
        }
        loaded = false;
        Handler handler = HandlerProvider.getInstance().getHandler();
        handler.post(() -> listener.onShow(this));
        handler.post(() -> listener.onDismiss(this));
    }
}
