// Stand-in for AdCaffe's native ad.
package com.ad.adcaffe.adview.native_ad;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ad.adcaffe.Model.Ad;

import java.util.ArrayList;

import app.ads.sdk.common.util.HandlerProvider;

/**
 * A text-only native ad (no image URLs). Once its views are registered it reports the show on
 * the main thread, and taps on the click views are clicks.
 */
public class AdCaffeNativeAd {
    private final Ad ad = new Ad();
    private NativeAdManager.NativeAdListener listener;

    public void setListener(NativeAdManager.NativeAdListener listener) {
        this.listener = listener;
    }

    public String getAdTitle() {
        return "Stand-in ad";
    }

    public String getDesc() {
        return "An ad of the stand-in ad SDK";
    }

    public String getCall_to_action() {
        return "Open";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public Ad getAd() {
        return ad;
    }

    public void registerViewForInteraction(View containerView, ImageView imageView, ImageView iconView,
                                           WebView webView, ImageView progressBar, ArrayList<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        HandlerProvider.getInstance().getHandler().post(() -> listener.onShow());
    }
}
