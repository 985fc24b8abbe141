// Stand-in for AdCaffe's banner ad view.
package com.ad.adcaffe.adview.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import app.ads.sdk.common.util.HandlerProvider;

/**
 * A plain labelled banner; showing it reports the show on the main thread, a tap is a click.
 */
public class BannerView extends TextView {

    public interface BannerAdListener {
        void onLoaded(BannerView view);

        void onShow(BannerView view);

        void onClick(BannerView view);

        void onNoAdAvailable(BannerView view);

        void onFail(Exception e);
    }

    private BannerAdListener listener;

    public BannerView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF00897B);
        setOnClickListener(v -> listener.onClick(this));
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        HandlerProvider.getInstance().getHandler().post(() -> listener.onShow(this));
    }
}
