/*
 * Shows a bonus popup for a dog upgrade reward, with the reward amount and level icon, a native
 * ad, and a button that plays a rewarded ad to double the reward. newInstance stores the values in
 * the arguments bundle, and onCreate reads them back. onViewCreated then runs initView, which
 * binds views, fills text, wires clicks, starts the entrance animations and shows the ad. If the
 * ad finishes with a reward, onAdReadyChanged opens BonusHighestUpgradeRewardedDialog with the
 * current rewardValue, totalCoin and progress and dismisses this dialog. Closing directly grants
 * only totalCoin. onDestroy cancels every animator, pending shake message and the ad presenter.
 */
package com.lorvetix.cn.bonusdog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvetix.cn.R;
import com.lorvetix.cn.common.dialog.BaseAdDialogFragment;
import com.lorvetix.cn.common.dialog.BaseDialogFragment;
import com.lorvetix.cn.common.http.api.bean.RewardDoubleBean;

import lib.merge.game.manager.DialogManager;
import lib.merge.game.manager.RewardGranter;
import app.config.InterstitialAdConfig;
import ad.strategy.NativeAdPresenter;
import app.analytics.CoinTracker;
import app.config2.ConfigManager;
import app.config2.DogLevel;
import app.net.api.FortuneApi;
import app.http.callback.ApiCallback;
import app.fensarix.FensaRix;
import app.zentalix.PointsManager;
import app.zentalix.ToastHelper;
import logging.Logger;
import lib.main.app.progress.ProgressTracker;
import lib.thread.main.DelayHelper;
import util.DensityUtils;

public class BonusHighestUpgradeDialog extends BaseAdDialogFragment {

    public static final String TAG = BonusHighestUpgradeDialog.class.getSimpleName();

    public String eventId = "";
    public double rewardValue;
    public int rewardEventId;
    public int totalCoin;
    public float progress;
    public String errorMessage;

    public View panel;

    public View hintView;
    public View closeButton;
    public TextView titleText;
    public TextView rewardText;
    public TextView descText;
    public TextView levelText;
    public ImageView dogImage;
    public ImageView rayImage;
    public View doubleButton;
    public LottieAnimationView lottieView;
    public View glowView;

    public Handler handler;
    public View[] fadeViews;
    public AnimatorSet rotateSet;
    public ObjectAnimator rayAnimator;
    public FrameLayout nativeAdContainer;
    public NativeAdPresenter adHolder;

    /**
     * Builds the arguments under the same keys onCreate reads and shows the dialog right away
     * under TAG. The caller's rewardCount lands in totalCoin.
     */
    public static BonusHighestUpgradeDialog newInstance(
            FragmentManager fragmentManager,
            double rewardValue,
            int rewardEventId,
            int rewardCount) {

        final Bundle args = new Bundle();
        args.putDouble("bundle_key_reward_value", rewardValue);
        args.putInt("bundle_key_reward_event_id", rewardEventId);
        args.putInt("bundle_key_total_coin", rewardCount);

        BonusHighestUpgradeDialog dialog = new BonusHighestUpgradeDialog();
        dialog.setArguments(args);
        BaseDialogFragment.showFragment(dialog, fragmentManager, TAG);
        return dialog;
    }

    /**
     * fadeViews must be assigned before resetViews and fadeInViews, because both loop over it.
     * Hiding happens at once, but the animations start only after 150 ms, so the hidden views do
     * not flash at full size or opacity.
     */
    public final void startEntrance() {
        fadeViews = new View[] {
                titleText, glowView, doubleButton
        };
        resetViews();

        DelayHelper.postDelayed(() -> {
            lottieView.playAnimation();
            spinRays();
            slideInPanel();
            pulseDogImage();
            fadeInViews();
            shakeButton();
        }, 150);
    }

    /**
     * All five steps are played together, and their start delays chain them. The rotation goes
     * 0→4°, 4→-4°, -4→4°, 4→-4°, then -4→0° over 0–80, 80–200, 200–320, 320–440 and 440–520 ms.
     * The set is only built here; PulseHandler starts it, first after 2000 ms.
     */
    public final void shakeButton() {
        ObjectAnimator first = ObjectAnimator.ofFloat(this.doubleButton, View.ROTATION, 0.0f, 4.0f);
        first.setDuration(80);
        ObjectAnimator second = ObjectAnimator.ofFloat(this.doubleButton, View.ROTATION, 4.0f, -4.0f);
        second.setStartDelay(80);
        second.setDuration(120);
        ObjectAnimator third = ObjectAnimator.ofFloat(this.doubleButton, View.ROTATION, -4.0f, 4.0f);
        third.setStartDelay(200);
        third.setDuration(120);
        ObjectAnimator fourth = ObjectAnimator.ofFloat(this.doubleButton, View.ROTATION, 4.0f, -4.0f);
        fourth.setStartDelay(320);
        fourth.setDuration(120);
        ObjectAnimator fifth = ObjectAnimator.ofFloat(this.doubleButton, View.ROTATION, -4.0f, 0.0f);
        fifth.setStartDelay(440);
        fifth.setDuration(80);
        this.rotateSet = new AnimatorSet();
        this.rotateSet.play(first).with(second).with(third).with(fourth).with(fifth);
        startPulse();
    }

    /**
     * Each of the three animators is started immediately, and start delays sequence them per axis.
     * The scale goes 0.3→1.2 over 0–200 ms, 1.2→0.9 over 200–320 ms, and 0.9→1.0 over 320–440 ms.
     * The starting 0.3 matches what resetViews sets.
     */
    public final void pulseDogImage() {
        for (String prop : new String[]{ "scaleX", "scaleY" }) {
            ObjectAnimator grow = ObjectAnimator.ofFloat(this.dogImage, prop, 0.3f, 1.2f);
            grow.setDuration(200);
            grow.setInterpolator(new PathInterpolator(0.17f, 0.12f, 0.67f, 1.0f));
            ObjectAnimator shrink = ObjectAnimator.ofFloat(this.dogImage, prop, 1.2f, 0.9f);
            shrink.setDuration(120);
            shrink.setStartDelay(200);
            shrink.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.83f, 1.12f));
            ObjectAnimator settle = ObjectAnimator.ofFloat(this.dogImage, prop, 0.9f, 1.0f);
            settle.setDuration(120);
            settle.setStartDelay(320);
            settle.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.83f, 0.88f));
            grow.start();
            shrink.start();
            settle.start();
        }
    }

    /**
     * The animator is created once and reused on later calls. It turns one full circle per 7200 ms
     * at a linear rate (50° per second) and repeats until onDestroy cancels it.
     */
    public final void spinRays() {
        if (this.rayAnimator == null) {
            this.rayAnimator = ObjectAnimator.ofFloat(this.rayImage, View.ROTATION, 0.0f, 360.0f);
            this.rayAnimator.setDuration(7200);
            this.rayAnimator.setInterpolator(new LinearInterpolator());
            this.rayAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        this.rayAnimator.start();
    }

    public final void slideInPanel() {
        // The panel rises from 20 dp below to its place over 320 ms, while its alpha goes from 0.5
        // to 1 in the first 200 ms.
        ObjectAnimator y = ObjectAnimator.ofFloat(this.panel, View.TRANSLATION_Y, DensityUtils.dp2px(20.0f), 0.0f);
        y.setDuration(320);
        y.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.67f, 1.0f));
        y.start();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.panel, View.ALPHA, 0.5f, 1.0f);
        alpha.setDuration(200);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.start();
    }

    public final void resetViews() {
        this.dogImage.setScaleX(0.3f);
        this.dogImage.setScaleY(0.3f);
        for (View v : this.fadeViews) {
            v.setAlpha(0.0f);
        }
    }

    /**
     * This is false for a null or empty id and for the "error_event_id" marker that setError
     * writes. The double button acts only when this is true.
     */
    public final boolean hasEventId() {
        if (!TextUtils.isEmpty(this.eventId) && !"error_event_id".equals(this.eventId)) {
            return true;
        }
        return false;
    }

    /**
     * The click is tracked before the check, so failed taps are counted too. The log message tells
     * a failed request (marker set, errorMessage logged) apart from an id that never arrived.
     */
    public final void onDoubleClick() {
        CoinTracker.trackDoubleClick(this.totalCoin);
        if (!hasEventId()) {
            ToastHelper.show(R.string.app_no_coin_error);
            Logger.log("error_event_id".equals(this.eventId) ? "Failure request, Reward dialog, errorMsg: " + this.errorMessage : "Reward dialog, click double btn but the eventId is null!!!");
            return;
        }
        InterstitialAdConfig.trackRewardChance();
        showRewardAd();
        FensaRix.logClick(1, this.rewardValue, this.rewardType);
    }

    /**
     * bindViews must run first, because updateLevel, the text set-up and the listeners all use the
     * bound fields. The amount is shown truncated to an int, so 12.7 shows as "12".
     */
    public final void initView(View view) {
        bindViews(view);
        updateLevel();
        this.rewardText.setText(String.valueOf((int)this.rewardValue));

        // The close path grants only totalCoin. The doubled path grants through
        // BonusHighestUpgradeRewardedDialog instead.
        this.closeButton.setOnClickListener(v -> {
            startExitAnimation();
            FensaRix.logRemainTime();
            RewardGranter.grantCoins(totalCoin);
        });

        this.doubleButton.setOnClickListener(v -> onDoubleClick());

        startEntrance();
        showAd();
    }

    /**
     * eventId is always overwritten, which can clear an earlier error marker. The reward text is
     * refreshed only while the fragment is resumed. The progress listener and tracker are notified
     * only when the value actually changes.
     */
    public void updateReward(String eventId, double rewardValue, int totalCoin, float progress) {
        this.eventId = eventId;
        if (this.rewardValue != rewardValue) {
            this.rewardValue = rewardValue;
            if (isResumed()) {
                this.rewardText.setText(String.valueOf((int) this.rewardValue));
            }
        }
        if (this.totalCoin != totalCoin) {
            this.totalCoin = totalCoin;
        }
        if (this.progress != progress) {
            this.progress = progress;
            ProgressTracker.listener.onProgress(this.progress);
            ProgressTracker.updateProgress(this.progress);
        }
    }

    @Override
    public void onAdReadyChanged(boolean rewarded) {
        // The 500 ms delay lets the ad close before the follow-up dialog opens, and this dialog is
        // dismissed in the same callback. The values passed on are the fields at that moment,
        // including the progress stored by onAdProgress.
        if (rewarded) {
            FensaRix.onRefresh();
            // Show the doubled-reward dialog once this one is gone
            DelayHelper.postDelayed(() -> {
                BonusHighestUpgradeRewardedDialog.newInstance(getFragmentManager(), rewardValue, totalCoin, progress);
                dismissAllowingStateLoss();
            }, 500);
            hideContainer();
        } else {
            FensaRix.setShowTime(System.currentTimeMillis());
            DelayHelper.postDelayed(this::startEnterAnimation, 500L);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateLevel() {
        // The shown level is the larger of rewardEventId and the configured default. For example,
        // 3 and 5 give "Lv.5", with the icon and name of level 5.
        int level = Math.max(this.rewardEventId, ConfigManager.getInstance().getDefaultMaxCount());
        DogLevel dogLevel = ConfigManager.getInstance().getDogLevel(level);
        this.dogImage.setBackgroundResource(dogLevel.getIconRes());
        this.levelText.setText("Lv." + level);
        this.descText.setText(dogLevel.getName());
    }

    public final void requestDoubleReward() {
        // This is sent after a rewarded ad closes. A response with a non-zero code is routed to
        // onFailure, which only logs it. Only code 0 reports task step 20.
        FortuneApi.getInstance().doubleReward(this.eventId, 1, this.rewardValue, this.rewardType, this.rewardEventId, new ApiCallback<RewardDoubleBean>() {
            @Override
            public void onSuccess(RewardDoubleBean rewardDoubleBean) {
                if (rewardDoubleBean.getCode() != 0) {
                    onFailure(rewardDoubleBean.getMessage());
                    return;
                }
                PointsManager.getInstance().reportTaskStep(20);
            }

            @Override
            public void onFailure(String errorMessage) {
                Logger.log("Double reward error: " + errorMessage);
            }
        });
    }

    public final void bindViews(View view) {
        this.panel = view.findViewById(R.id.bonus_low_try_reward_panel);
        this.hintView = view.findViewById(R.id.bonus_low_try_reward_hint_icon);
        this.closeButton = view.findViewById(R.id.bonus_low_try_reward_close_btn);
        this.titleText = view.findViewById(R.id.bonus_low_try_reward_title);
        this.rewardText = view.findViewById(R.id.bonus_low_try_reward_amount_text);
        this.doubleButton = view.findViewById(R.id.bonus_low_try_reward_double_button);
        this.dogImage = view.findViewById(R.id.bonus_low_try_reward_dog_image);
        this.levelText = view.findViewById(R.id.bonus_low_try_reward_level);
        this.descText = view.findViewById(R.id.bonus_low_try_reward_desc);
        this.rayImage = view.findViewById(R.id.bonus_low_try_reward_ray);
        this.lottieView = view.findViewById(R.id.bonus_low_try_reward_lottie);
        this.glowView = view.findViewById(R.id.bonus_low_try_reward_glow);
        this.nativeAdContainer = view.findViewById(R.id.dialog_ad_container);
    }

    /**
     * The presenter is created only on the first call, so the source type is set once per
     * presenter. releaseAd nulls it, so a later call would build a new one.
     */
    public final void showAd() {
        if (this.adHolder == null) {
            this.adHolder = new NativeAdPresenter(getContext(), this.nativeAdContainer, R.layout.bonus_highest_native_upgrade_dialog_ad);
            NativeAdPresenter.NativeAdTracker.setType(FensaRix.getSourceName(this.rewardType));
        }
        this.adHolder.show();
    }

    public final void releaseAd() {
        if (this.adHolder != null) {
            this.adHolder.destroy();
            this.adHolder = null;
        }
        if (this.nativeAdContainer != null) {
            this.nativeAdContainer.removeAllViews();
        }
    }

    public final void startPulse() {
        // Each call replaces the handler without clearing the old one's queue. The first shake
        // comes 2000 ms after the entrance starts.
        this.handler = new PulseHandler();
        this.handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * The marker makes hasEventId false and selects the failure log in onDoubleClick until
     * updateReward sets a real id.
     */
    public void setError(String errorMessage) {
        this.eventId = "error_event_id";
        this.errorMessage = errorMessage;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.bonus_highest_upgrade_dialog_layout;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClosedWithReward() {
        requestDoubleReward();
    }

    @Override
    public void onAdProgress(float progress) {
        // Stored only; this is what onAdReadyChanged forwards to the rewarded dialog.
        this.progress = progress;
    }

    @Override
    public void onAdError() {

    }

    @SuppressLint("HandlerLeak")
    public class PulseHandler extends Handler {
        /**
         * This toggles between 0 and 1 to pick the next delay.
         */
        public int phase = 0;

        // Alternates between a short and a long pause between shakes
        public final long nextDelay() {
            // The delay counts from the start of a 520 ms shake. With phase 0 the gap is 840 ms,
            // then 1520 ms, then 840 ms again.
            long result = this.phase == 0 ? 840L : 1520L;
            this.phase = (this.phase + 1) % 2;
            return result;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // A missing set stops the loop and clears anything still queued. Otherwise the shake
            // re-queues itself indefinitely until onDestroy removes the messages.
            if (BonusHighestUpgradeDialog.this.rotateSet != null) {
                BonusHighestUpgradeDialog.this.rotateSet.start();
                sendEmptyMessageDelayed(0, nextDelay());
                return;
            }
            removeCallbacksAndMessages(null);
        }
    }
   /**
    * Each view in fadeViews goes from the alpha 0 that resetViews set to 1 over 200 ms.
    */
   public final void fadeInViews() {
     for (View v : this.fadeViews) {
         ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
         fadeIn.setDuration(200L);
        fadeIn.setInterpolator(new LinearInterpolator());
        fadeIn.start();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the dialog dismisses itself and skips reading values. The fields then
        // stay at their defaults.
        if (bundle == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Scene code 7 is passed to the click and show logs, to the double-reward request and to
        // the ad source name.
        this.rewardType = 7;
        this.rewardValue = bundle.getDouble("bundle_key_reward_value");
        this.rewardEventId = bundle.getInt("bundle_key_reward_event_id");
        this.totalCoin = bundle.getInt("bundle_key_total_coin");
        DialogManager.getInstance().reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Handler messages and infinite animators would keep running and referencing the views
        // after the fragment is gone, so every one is stopped here.
        if (this.lottieView != null && this.lottieView.isAnimating()) {
            this.lottieView.cancelAnimation();
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.rotateSet != null) {
            this.rotateSet.cancel();
        }
        if (this.rayAnimator != null) {
            this.rayAnimator.cancel();
        }
        releaseAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reveal the close button and hint after three seconds
        DelayHelper.postDelayed(() -> {
            this.closeButton.setVisibility(View.VISIBLE);
            this.hintView.setVisibility(View.VISIBLE);
        }, 3000);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The backdrop is set before initView starts the animations. The show event is logged
        // after the views are set up.
        setBackdropColor(R.color.bonus_ui_backdrop_fd_40);
        initView(view);
        FensaRix.logShow(1, this.rewardValue, this.rewardType, false);
    }

}
