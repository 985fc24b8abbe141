/*
 * Adapts a vendor native ad to the native-ad base class. The text and URL getters read straight
 * from the wrapped ad. The fill methods load the icon and the primary content into the supplied
 * container views and keep the inner views they produce. registerViewForInteraction passes those
 * kept views, with the click views, to the vendor ad. fillIconView and fillPrimaryView must
 * therefore run before registration, or their views are passed as null. The listener forwards
 * clicks and shows to the base class.
 */
package app.nativead;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.native_ad.AdCaffeNativeAd;
import com.ad.adcaffe.adview.native_ad.NativeAdManager;

import app.ads.sdk.base.container.AdContainerView;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class NativeAd extends AcbNativeAd {
    public AdCaffeNativeAd nativeAd;
    /**
     * fillPrimaryView sets either primaryImage or the webView and progressBar pair, depending on
     * the creative type; the rest keep their earlier value, which is null if no earlier call set
     * them.
     */
    public ImageView primaryImage;
    public ImageView iconImage;
    public WebView webView;
    public ImageView progressBar;
    public NativeAd(AcbVendorConfig acbVendorConfig, AdCaffeNativeAd nativeAd) {
        super(acbVendorConfig);
        this.nativeAd = nativeAd;
        // The listener field is initialized right after super() returns, so it is already set when
        // it is handed to the ad here.
        this.nativeAd.setListener(listener);
    }

    @Override
    public void B() {
    }

    @Override
    public String getPackageName() {
        // No package name comes from this ad, so callers receive null.
        return null;
    }

    @Override
    public String getBody() {
        return nativeAd.getDesc();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCall_to_action();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return nativeAd.getImageUrl();
    }

    @Override
    public String getSubtitle() {
        // The subtitle is the empty string, not null.
        return "";
    }

    @Override
    public String getTitle() {
        return nativeAd.getAdTitle();
    }

    @Override
    public boolean c(AdContainerView adContainerView) {
        return false;
    }

    @Override
    public void fillIconView(Context context, AcbNativeAdIconView acbNativeAdIconView) {
        // The icon loads from the same URL that getIconUrl exposes. The image view is read
        // afterwards so that registration gets the view the container actually uses.
        acbNativeAdIconView.loadIcon(context, getIconUrl());
        iconImage = acbNativeAdIconView.getImageView();
    }

    @Override
    public void fillPrimaryView(Context context, AcbNativeAdPrimaryView acbNativeAdPrimaryView) {
        Ad ad = nativeAd.getAd();
        // HTML creatives (isadm == 1) are rendered in a WebView, others as an image
        if (null != ad && 1 == ad.isadm) {
            acbNativeAdPrimaryView.loadHtml(context, ad.getAdm());
            webView = acbNativeAdPrimaryView.getWebView();
            progressBar = acbNativeAdPrimaryView.getProgressBar();
        } else {
            acbNativeAdPrimaryView.loadImage(context, getImageUrl());
            primaryImage = acbNativeAdPrimaryView.getNormalImageView();
        }
    }

    @Override
    public void registerViewForInteraction(View containerView, List<View> clickViews) {
        // The view references are read at call time, so a later fill call replaces what the next
        // registration sends.
        nativeAd.registerViewForInteraction(containerView,primaryImage,iconImage,webView,progressBar, (ArrayList<View>) clickViews);
    }

    @Override
    public boolean x() {
        return true;
    }

    public NativeAdManager.NativeAdListener listener = new NativeAdManager.NativeAdListener() {
        @Override
        public void onAdLoaded(AdCaffeNativeAd adCaffeNativeAd) {
        }

        @Override
        public void onAdClick() {
            notifyAdClicked();
        }

        @Override
        public void onFail(Exception adException) {
        }

        @Override
        public void onShow() {
            notifyAdShown();
        }

        @Override
        public void onNoAdAvailable() {
        }
    };
}
