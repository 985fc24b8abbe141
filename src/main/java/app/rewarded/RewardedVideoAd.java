/*
 * Wraps a vendor rewarded video view for the rewarded base class. The constructor binds this
 * class's listener, and show presents the video once it has loaded. The listener relays show,
 * click, dismiss and reward events through the base handle methods. doRelease releases the vendor
 * view and drops the reference, after which show returns early at the null check.
 */
package app.rewarded;

import android.app.Activity;

import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;

import adkit.ads.RewardedAd;
import adkit.ads.error.AdError;

import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.common.utils.AcbLog;

public class RewardedVideoAd extends RewardedAd {
    public RewardedVideoView rewardedView;

    public RewardedVideoAd(AcbVendorConfig acbVendorConfig, RewardedVideoView rewardedVideoView) {
        super(acbVendorConfig);
        this.rewardedView = rewardedVideoView;
        // The listener field is initialized right after super() returns, so it is already set at
        // this call.
        this.rewardedView.setRewardedvideoAdListener(listener);
    }

    @Override
    public void show(Activity activity) {
        AcbLog.i("AcbAdcaffepandaNativeAd", "show(), rewardedVideoView = " + rewardedView);
        if (rewardedView == null) {
            return;
        }

        AcbLog.i("AcbAdcaffepandaNativeAd", "showAd(), rewardedVideoAd.isLoaded() = " + rewardedView.isAdLoaded());

        // An unloaded view returns without any callback. A Throwable during the check or the show
        // is reported through handleImpressionFailed with AdError.create(9).
        try {
            if (rewardedView.isAdLoaded()) {
                rewardedView.showAd();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            handleImpressionFailed(AdError.create(9));
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        // The view is released before the reference is cleared, and the null check makes a second
        // doRelease do nothing.
        if (rewardedView != null) {
            rewardedView.release();
            rewardedView = null;
        }
    }

    public RewardedVideoView.RewardedvideoAdListener listener = new RewardedVideoView.RewardedvideoAdListener() {
        @Override
        public void onLoaded(RewardedVideoView rewardedVideoView) {
        }

        @Override
        public void onShow(RewardedVideoView rewardedVideoView) {
            AcbLog.d("AcbAdcaffepandaNativeAd", "onShow");
            handleShow();
        }

        @Override
        public void onClick(RewardedVideoView rewardedVideoView) {
            AcbLog.d("AcbAdcaffepandaNativeAd", "onClick");
            handleClick();
        }

        @Override
        public void onNoAdAvailable(RewardedVideoView rewardedVideoView) {
        }

        @Override
        public void onDismiss(RewardedVideoView rewardedVideoView) {
            AcbLog.d("AcbAdcaffepandaNativeAd", "onDismiss");
            handleDismiss();
        }

        // Among the shown callbacks, only onReward calls handleReward, so the reward depends on
        // the vendor view reporting it and not on onDismiss.
        @Override
        public void onReward(RewardedVideoView rewardedVideoView) {
            AcbLog.d("AcbAdcaffepandaNativeAd", "onReward");
            handleReward();
        }

        @Override
        public void onFail(Exception e) {
        }
    };
}
