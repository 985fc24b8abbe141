// Stand-in for AdCaffe's rewarded video ad.
package com.ad.adcaffe.adview.rewardedvideo;

import android.os.Handler;

import app.ads.sdk.common.util.HandlerProvider;
import net.vallara.ads.base.AcbVendorConfig;

/**
 * Loaded when made; showing it reports the show, the reward and the dismiss, on the main thread.
 */
public class RewardedVideoView {

    public interface RewardedvideoAdListener {
        void onLoaded(RewardedVideoView view);

        void onShow(RewardedVideoView view);

        void onClick(RewardedVideoView view);

        void onNoAdAvailable(RewardedVideoView view);

        void onDismiss(RewardedVideoView view);

        void onReward(RewardedVideoView view);

        void onFail(Exception e);
    }

    private RewardedvideoAdListener listener;
    private boolean loaded = true;

    public void setRewardedvideoAdListener(RewardedvideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (AcbVendorConfig.failShow) {
            throw new IllegalStateException("show failed");
        }
        loaded = false;
        Handler handler = HandlerProvider.getInstance().getHandler();
        handler.post(() -> listener.onShow(this));
        handler.post(() -> listener.onReward(this));
        handler.post(() -> listener.onDismiss(this));
    }

    public void release() {
        loaded = false;
    }
}
