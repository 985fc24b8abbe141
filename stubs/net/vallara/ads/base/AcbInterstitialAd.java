// Stand-in for the mediation SDK's interstitial ad base class.
package net.vallara.ads.base;

import android.app.Activity;

import adkit.ads.error.AdError;
import sdk.core.ads.model.BaseAd;

/**
 * An interstitial ad: the adapter shows it in doShow() and reports shown, clicked, dismissed and
 * failed through the notify methods.
 */
public abstract class AcbInterstitialAd extends BaseAd {

    public interface AcbInterstitialAdListener {
        /** Shown. */
        void onAdDisplayed();

        /** Failed. */
        void onAdDisplayFailed(AdError error);

        void onAdClicked();

        void onAdClosed();
    }

    private AcbInterstitialAdListener listener;

    public AcbInterstitialAd(AcbVendorConfig config) {
        super(config);
    }

    /**
     * Sets the listener; null clears it.
     */
    public void setAdListener(AcbInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the ad. A vendor that throws while showing counts as a failed show (code 9).
     */
    public void show(Activity activity, String scene) {
        try {
            doShow(activity);
        } catch (RuntimeException e) {
            notifyAdDisplayFailed(AdError.create(9));
        }
    }

    public abstract void doShow(Activity activity);

    public void notifyAdDisplayed() {
        if (listener != null) {
            listener.onAdDisplayed();
        }
    }

    public void notifyAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void notifyAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public void notifyAdDisplayFailed(AdError error) {
        if (listener != null) {
            listener.onAdDisplayFailed(error);
        }
    }
}
