// Stand-in for the mediation SDK's interstitial ad base class.
package net.vallara.ads.base;

import android.app.Activity;

import adkit.ads.error.AdError;
import sdk.core.ads.model.BaseAd;

/**
 * An interstitial ad: the adapter shows it in b() and reports shown (s), clicked (q), dismissed
 * (r) and failed (a(AdError)).
 */
public abstract class AcbInterstitialAd extends BaseAd {

    public interface c_2 {
        /** Shown. */
        void a();

        /** Failed. */
        void a(AdError error);

        void onAdClicked();

        void onAdClosed();
    }

    private c_2 listener;

    public AcbInterstitialAd(AcbVendorConfig config) {
        super(config);
    }

    /**
     * Sets the listener; null clears it.
     */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    /**
     * Shows the ad. A vendor that throws while showing counts as a failed show (code 9).
     */
    public void a(Activity activity, String scene) {
        try {
            b(activity);
        } catch (RuntimeException e) {
            a(AdError.create(9));
        }
    }

    public abstract void b(Activity activity);

    public void s() {
        if (listener != null) {
            listener.a();
        }
    }

    public void q() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void r() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public void a(AdError error) {
        if (listener != null) {
            listener.a(error);
        }
    }
}
