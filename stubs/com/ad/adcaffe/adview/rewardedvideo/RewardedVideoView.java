// Stand-in for AdCaffe's rewarded video ad.
package com.ad.adcaffe.adview.rewardedvideo;

import android.content.Context;
import android.content.Intent;

import com.ihs.app.framework.HSApplication;

import net.vallara.ads.base.AcbVendorConfig;

/**
 * Loaded when made; showing it opens the video screen, which reports the show, the reward and the
 * dismiss on the main thread.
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

    RewardedvideoAdListener listener;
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
        RewardedVideoActivity.showing = this;
        Context context = HSApplication.getContext();
        context.startActivity(new Intent(context, RewardedVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void release() {
        loaded = false;
    }
}
