// Stand-in for the mediation SDK's express ad view.
package net.vallara.ads.expressad;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

import adkit.ads.error.AdError;
import app.ads.sdk.base.ExpressAd;
import app.ads.sdk.common.util.HandlerProvider;

/**
 * Loads an express ad of its placement and shows the ad's own view inside itself.
 */
public class AcbExpressAdView extends FrameLayout {

    public interface AcbExpressAdViewListener {
        void onAdClicked(AcbExpressAdView view);

        void onAdShown(AcbExpressAdView view);
    }

    public interface AcbExpressAdLoadListener {
        /** Loaded and shown. */
        void onAdLoaded(AcbExpressAdView view, float ecpm);

        /** Failed. */
        void onAdLoadFailed(AcbExpressAdView view, AdError error);
    }

    private final String placement;
    private AcbExpressAdViewListener listener;
    private ExpressAd ad;

    public AcbExpressAdView(Context context, String placement, String scene) {
        super(context);
        this.placement = placement;
    }

    /**
     * For native creatives; the stand-in's express ads bring their own views.
     */
    public void setCustomLayout(AcbCustomLayout customLayout) {
    }

    public void setExpressAdViewListener(AcbExpressAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Seconds between ad switches (0 = none); the stand-in keeps one ad.
     */
    public void setAutoSwitchAd(int seconds) {
    }

    /**
     * Loads an ad and shows it here; the result comes on the main thread. The ad counts as shown
     * once its view is in place, unless its vendor reported the show first.
     */
    public void loadAd(AcbExpressAdLoadListener loadListener) {
        HandlerProvider.getInstance().getHandler().post(() -> {
            AcbExpressAdManager.getInstance().preload(1, placement);
            List<ExpressAd> ads = AcbExpressAdManager.getInstance().fetch(placement, 1);
            if (ads.isEmpty()) {
                loadListener.onAdLoadFailed(this, AdError.create(AdError.NO_FILL));
                return;
            }
            destroy();
            ad = ads.get(0);
            ad.setEventListener(new ExpressAd.EventListener() {
                @Override
                public void onShown(ExpressAd shownAd) {
                    if (listener != null) {
                        listener.onAdShown(AcbExpressAdView.this);
                    }
                }

                @Override
                public void onClicked(ExpressAd clickedAd) {
                    if (listener != null) {
                        listener.onAdClicked(AcbExpressAdView.this);
                    }
                }
            });
            addView(ad.createView(getContext()));
            HandlerProvider.getInstance().getHandler().post(ad::handleShow);
            loadListener.onAdLoaded(this, (float) ad.getEcpm());
        });
    }

    /**
     * Resumes the view; the stand-in has nothing paused.
     */
    public void resume() {
    }

    /**
     * Destroys the shown ad.
     */
    public void destroy() {
        if (ad != null) {
            ad.release();
            ad = null;
        }
        removeAllViews();
    }

    public double getAdDisplayedCpmInfo() {
        return ad != null ? ad.getCpmInfo() : 0;
    }

    public double getAdDisplayedEcpm() {
        return ad != null ? ad.getEcpm() : 0;
    }
}
