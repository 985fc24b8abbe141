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
 * the app through y() and z().
 */
public abstract class AcbNativeAd extends BaseAd {

    public interface i_2 {
        /** Clicked. */
        void a(BaseAd ad);

        void onAdShow();
    }

    private i_2 listener;

    public AcbNativeAd(AcbVendorConfig config) {
        super(config);
    }

    public void a(i_2 listener) {
        this.listener = listener;
    }

    public abstract void B();

    public abstract String getPackageName();

    /** Body text. */
    public abstract String o();

    /** Call-to-action text. */
    public abstract String p();

    /** Icon URL. */
    public abstract String r();

    /** Image URL. */
    public abstract String s();

    /** Subtitle. */
    public abstract String t();

    /** Title. */
    public abstract String u();

    public abstract boolean c(AdContainerView adContainerView);

    public abstract void a(Context context, AcbNativeAdIconView iconView);

    public abstract void a(Context context, AcbNativeAdPrimaryView primaryView);

    /** Registers the views whose taps count as clicks. */
    public abstract void a(View containerView, List<View> clickViews);

    public abstract boolean x();

    public void y() {
        if (listener != null) {
            listener.a(this);
        }
    }

    public void z() {
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
