// Stand-in for the ad SDK's rewarded ad base class.
package adkit.ads;

import android.app.Activity;

import adkit.ads.error.AdError;
import net.vallara.ads.base.AcbVendorConfig;
import sdk.core.ads.model.BaseAd;

/**
 * A rewarded ad: the adapter shows it and reports the vendor's events through the handle* methods.
 */
public abstract class RewardedAd extends BaseAd {

    public interface Listener {
        void onAdClicked();

        void onAdShown();

        void onAdFailed(AdError error);

        void onRewarded(int amount);

        void onAdClosed();
    }

    private Listener listener;

    public RewardedAd(AcbVendorConfig config) {
        super(config);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String scene) {
        show(activity);
    }

    public abstract void show(Activity activity);

    public void handleShow() {
        if (listener != null) {
            listener.onAdShown();
        }
    }

    public void handleClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void handleDismiss() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * The vendor gives one reward per finished ad.
     */
    public void handleReward() {
        if (listener != null) {
            listener.onRewarded(1);
        }
    }

    public void handleImpressionFailed(AdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
