// Stand-in for the mediation SDK's express ad view.
package net.vallara.ads.expressad;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

import adkit.ads.error.AdError;
import app.ads.sdk.base.ExpressAd;
import app.ads.sdk.common.util.HandlerProvider;
import g.a.b.c.l.a;
import g.a.b.e.b;

/**
 * Loads an express ad of its placement and shows the ad's own view inside itself.
 */
public class AcbExpressAdView extends FrameLayout {

    public interface l_2 {
        /** Clicked. */
        void a(AcbExpressAdView view);

        /** Shown. */
        void b(AcbExpressAdView view);
    }

    public interface o {
        /** Loaded and shown. */
        void a(AcbExpressAdView view, float ecpm);

        /** Failed. */
        void a(AcbExpressAdView view, AdError error);
    }

    private final String placement;
    private l_2 listener;
    private ExpressAd ad;

    public AcbExpressAdView(Context context, String placement, String scene) {
        super(context);
        this.placement = placement;
    }

    /**
     * For native creatives; the stand-in's express ads bring their own views.
     */
    public void setCustomLayout(a customLayout) {
    }

    public void setExpressAdViewListener(l_2 listener) {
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
    public void a(o loadListener) {
        HandlerProvider.getInstance().getHandler().post(() -> {
            b.c().a(1, placement);
            List<ExpressAd> ads = b.c().a(placement, 1);
            if (ads.isEmpty()) {
                loadListener.a(this, AdError.create(AdError.NO_FILL));
                return;
            }
            f();
            ad = ads.get(0);
            ad.setEventListener(new ExpressAd.EventListener() {
                @Override
                public void onShown(ExpressAd shownAd) {
                    if (listener != null) {
                        listener.b(AcbExpressAdView.this);
                    }
                }

                @Override
                public void onClicked(ExpressAd clickedAd) {
                    if (listener != null) {
                        listener.a(AcbExpressAdView.this);
                    }
                }
            });
            addView(ad.createView(getContext()));
            HandlerProvider.getInstance().getHandler().post(ad::handleShow);
            loadListener.a(this, (float) ad.getEcpm());
        });
    }

    /**
     * Resumes the view; the stand-in has nothing paused.
     */
    public void o() {
    }

    /**
     * Destroys the shown ad.
     */
    public void f() {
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
