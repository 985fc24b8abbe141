// Stand-in for the ad SDK's native ad container view.
package app.ads.sdk.base.container;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;

/**
 * Holds the app's layout for a native ad and fills its element views from the ad.
 */
public class AdContainerView extends FrameLayout {
    private View contentView;
    private TextView titleView;
    private TextView bodyView;
    private TextView actionView;
    private AcbNativeAdIconView iconView;

    public AdContainerView(Context context) {
        super(context);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setAdTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setAdIconView(AcbNativeAdIconView iconView) {
        this.iconView = iconView;
    }

    public void setAdBodyView(TextView bodyView) {
        this.bodyView = bodyView;
    }

    public void setAdActionView(TextView actionView) {
        this.actionView = actionView;
    }

    /**
     * Stand-in ads carry no ad-choices mark, so the view stays empty.
     */
    public void setAdChoiceView(FrameLayout adChoiceView) {
    }

    /**
     * Puts the content view in place once its element views are set.
     */
    public void prepare() {
        removeAllViews();
        addView(contentView);
    }

    /**
     * Fills the element views from the ad and registers them, so taps on them are the ad's clicks.
     */
    public void bindAd(AcbNativeAd ad, String scene) {
        ArrayList<View> clickViews = new ArrayList<>();
        if (titleView != null) {
            titleView.setText(ad.getTitle());
            clickViews.add(titleView);
        }
        if (bodyView != null) {
            bodyView.setText(ad.getBody());
            clickViews.add(bodyView);
        }
        if (actionView != null) {
            actionView.setText(ad.getCallToAction());
            clickViews.add(actionView);
        }
        if (iconView != null) {
            ad.fillIconView(getContext(), iconView);
            clickViews.add(iconView);
        }
        ad.registerViewForInteraction(this, clickViews);
    }
}
