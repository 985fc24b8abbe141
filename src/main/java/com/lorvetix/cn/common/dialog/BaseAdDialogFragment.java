/*
 * Base dialog that adds a bottom banner-ad slot and drives a rewarded-ad presenter, leaving the
 * outcome to no-op hooks that subclasses override. onViewCreated inserts the banner container into
 * the inherited container and constrains contentView above it. showRewardAd creates the
 * RewardAdPresenter on demand from rewardType, and its listener sends show, close, failure and
 * progress events to the hooks. A close sets the rewarded flag, and the next onResume consumes it
 * to report whether the ad is ready. onDestroy releases both presenters.
 */
package com.lorvetix.cn.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.lorvetix.cn.R;

import ad.strategy.AdListenerAdapter;
import ad.strategy.RewardAdPresenter;

import app.zentalix.ToastHelper;

import lib.app.core.common.dialog.AdDialogCallback;
import logging.Logger;
import util.DensityUtils;

import adkit.ads.error.AdError;

import ui.banner.ad.BannerAdPresenter;

public abstract class BaseAdDialogFragment extends BaseDialogFragment implements AdDialogCallback {

    /**
     * Marks that an ad was closed and onResume still owes a notification; it does not mean a
     * reward was earned.
     */
    public boolean rewarded = false;

    /**
     * Must be set before loadAd runs; the value -404 is rejected and no presenter is created.
     */
    public int rewardType;
    public RewardAdPresenter adController;
    public FrameLayout adContainer;
    public BannerAdPresenter bannerPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rewarded = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 添加广告容器
        attachAdContainer(view.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 激励广告的通知
        if (rewarded) {
            rewarded = false;
            // Runs after returning from the ad screen, passing the presenter's current rewarded
            // state.
            onAdReadyChanged(isAdReady());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * If loadAd bails out (no activity or the -404 type), adController stays null and nothing is
     * shown.
     */
    public void showRewardAd() {
        if (adController == null) {
            loadAd();
        }
        if (adController != null) {
            adController.show();
        }
    }

    public boolean isAdReady() {
        // False when no presenter exists yet.
        return adController != null && adController.isRewarded();
    }

    public final void release() {
        if (adController != null) {
            adController.release();
            adController = null;
        }
        if (bannerPresenter != null) {
            bannerPresenter.release();
            bannerPresenter = null;
        }
    }

    /**
     * Replaces any container from an earlier view, then adds a 67dp-high, hidden slot with 8dp
     * side margins pinned to the parent bottom, and chains contentView's bottom to its top.
     */
    public final void attachAdContainer(Context context) {
        if (adContainer != null) {
            container.removeView(adContainer);
            adContainer = null;
        }
        adContainer = new FrameLayout(context);
        adContainer.setId(View.generateViewId());
        adContainer.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(67.0F));
        params.leftMargin = DensityUtils.dp2px(8.0F);
        params.rightMargin = DensityUtils.dp2px(8.0F);
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        container.addView(adContainer, params);
        ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        contentParams.bottomToTop = adContainer.getId();
        contentView.setLayoutParams(contentParams);
    }

    public void showBannerAd(String source) {
        if (bannerPresenter == null) {
            // Created once per fragment, bound to the adContainer that exists at that moment.
            bannerPresenter = new BannerAdPresenter(getContext(), adContainer);
        }
        bannerPresenter.setSource(source);
        bannerPresenter.requestAd();
    }

    public final void loadAd() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (rewardType == -404) {
            Logger.log("rewardEventType is invalid!!!");
            return;
        }
        adController = new RewardAdPresenter(activity, container, rewardType);
        adController.setListener(new AdListenerAdapter() {
            @Override
            public void onAdShown() {
                BaseAdDialogFragment.this.onAdShown();
                // hideContainer is inherited; it is called once the reward ad is on screen.
                hideContainer();
            }

            @Override
            public void onAdClosed() {
                // The rewarded state at close time decides which hook runs; without a reward a
                // toast is also shown.
                if (isAdReady()) {
                    onAdClosedWithReward();
                } else {
                    ToastHelper.show(R.string.ad_closed_without_reward);
                    onAdClosedWithoutReward();
                }
                // Set after either outcome, so onResume always refreshes the ready state after a
                // close.
                rewarded = true;
            }

            @Override
            public void onAdFailed(AdError adError) {
                ToastHelper.show(R.string.ad_failed);
                onAdError();
            }

            @Override
            public void onBonusProgress(float ecpm) {
                onAdProgress(ecpm);
            }
        });
    }

    /**
     * Hooks default to no-ops; subclasses override only the ones they need.
     */
    public void onAdReadyChanged(boolean ready) {

    }

    public void onAdShown() {

    }

    public void onAdError() {

    }

    public void onAdClosedWithReward() {

    }

    public void onAdClosedWithoutReward() {

    }

    public void onAdProgress(float progress) {

    }
}
