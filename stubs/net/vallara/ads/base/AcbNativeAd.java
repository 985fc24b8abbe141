// Stand-in for the mediation SDK's native ad base class.
package net.vallara.ads.base;

import android.content.Context;
import android.view.View;

import java.util.List;

import app.ads.sdk.base.container.AdContainerView;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import sdk.core.ads.model.BaseAd;

/**
 * A native ad: the adapter gives its texts and binds its views; the vendor's click and show reach
 * the app through notifyAdClicked() and notifyAdShown().
 */
public abstract class AcbNativeAd extends BaseAd {

    public interface AcbNativeAdListener {
        void onAdClick(BaseAd ad);

        void onAdShow();
    }

    private AcbNativeAdListener listener;

    public AcbNativeAd(AcbVendorConfig config) {
        super(config);
    }

    public void setNativeAdListener(AcbNativeAdListener listener) {
        this.listener = listener;
    }

    public abstract void B();

    public abstract String getPackageName();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract String getSubtitle();

    public abstract String getTitle();

    public abstract boolean c(AdContainerView adContainerView);

    public abstract void fillIconView(Context context, AcbNativeAdIconView iconView);

    public abstract void fillPrimaryView(Context context, AcbNativeAdPrimaryView primaryView);

    /** Registers the views whose taps count as clicks. */
    public abstract void registerViewForInteraction(View containerView, List<View> clickViews);

    public abstract boolean x();

    public void notifyAdClicked() {
        if (listener != null) {
            listener.onAdClick(this);
        }
    }

    public void notifyAdShown() {
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
