/*
 * Shows a reward with its value, the user's coin total and a native ad, and offers to double the
 * reward by watching a full-screen ad. showDialog packs the parameters into arguments, onCreate
 * reads them back, and onViewCreated builds the views, loads the ad and logs the show. The double
 * button first checks eventId, then starts the reward ad. When the ad closes with a reward, the
 * double request is sent and twice the value is shown. updateReward and setErrorMessage can change
 * eventId after the dialog is shown. The marker "error_event_id" makes every double attempt fail
 * validation.
 */
package com.lorvetix.cn.common.reward;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.dialog.BaseAdDialogFragment;
import com.lorvetix.cn.common.dialog.BaseDialogFragment;
import com.lorvetix.cn.common.http.api.bean.RewardDoubleBean;
import com.lorvetix.cn.common.views.CountDownTextView;

import ad.strategy.FullScreenAdManager;
import ad.strategy.NativeAdPresenter;
import app.config.InterstitialAdConfig;
import app.analytics.CoinTracker;
import app.config2.ConfigManager;
import app.net.api.FortuneApi;
import app.http.callback.ApiCallback;
import app.fensarix.DismissListener;
import app.fensarix.FensaRix;
import app.zentalix.DensityConverter;
import app.zentalix.FeatureFlags;
import app.zentalix.NumberFormatter;
import app.zentalix.PointsManager;
import app.zentalix.ToastHelper;
import logging.Logger;
import lib.thread.main.DelayHelper;
import sdk.cloud.config.remote.AppConfig;

public class RewardDialogFragment extends BaseAdDialogFragment {

    public String eventId;
    public int rewardEventId;
    public int totalCoin;
    public int currentRewardType;
    public double rewardValue;
    public ImageView typeIcon;
    public String errorMessage;
    public TextView coinValueView;
    public NativeAdPresenter adLoader;
    public TextView titleLabel, coinView, valueView;
    public View closeView;
    public FrameLayout nativeAdContainer;
    public CountDownTextView countDownView;
    public ImageView doubleButton;
    public DismissListener dismissListener;

    /**
     * These keys must match the ones onCreate reads. rewardType is stored under
     * "bundle_key_reward_event_type" and currentRewardType under "bundle_key_reward_type". Every
     * subclass is shown with the same tag.
     */
    public static void showDialog(FragmentManager fm, RewardDialogFragment rewardDialogFragment, String eventId,
            int currentRewardType, double rewardValue, int rewardType, int rewardEventId,
            int totalCoin) {
        Bundle args = new Bundle();
        args.putString("bundle_key_event_id", eventId);
        args.putInt("bundle_key_reward_type", currentRewardType);
        args.putDouble("bundle_key_reward_value", rewardValue);
        args.putInt("bundle_key_reward_event_type", rewardType);
        args.putInt("bundle_key_reward_event_id", rewardEventId);
        args.putInt("bundle_key_total_coin", totalCoin);
        rewardDialogFragment.setArguments(args);
        BaseDialogFragment.showFragment(rewardDialogFragment, fm, "RewardDialogFragment");
    }

    @StringRes
    public int getTitleRes() {
        return R.string.reward_coin_title;
    }

    /**
     * Shows a toast and returns false when there is no usable eventId. The log line separates an
     * earlier request failure, marked by setErrorMessage, from an id that was never set.
     */
    public boolean validateRequest() {
        if (!hasEventId()) {
            ToastHelper.show(R.string.reward_http_no_event_id);
            if ("error_event_id".equals(eventId)) {
                Logger.log("Failure request, Reward dialog, errorMsg: " + errorMessage);
            } else {
                Logger.log("Reward dialog, click double btn but the eventId is null!!!");
            }
            return false;
        }
        return true;
    }

    /**
     * The listener runs right after the exit animation starts. UnFarmRewardDialog uses it to play
     * a reward ad on close.
     */
    public void closeDialog() {
        startExitAnimation();
        FensaRix.logRemainTime();
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    /**
     * -1 is read by canDouble as no cap. Subclasses override this to supply a real limit.
     */
    public int getValueLimit() {
        return -1;
    }

    /**
     * Only currentRewardType 1 is capped. With a limit of 500, a value of 500 can be doubled but 501
     * cannot. A limit of 0 blocks every positive value.
     */
    public boolean canDouble() {
        if (currentRewardType != 1) return true;
        int limit = getValueLimit();
        // With the default -1, every type 1 value can be doubled.
        if (limit == -1) return true;
        return rewardValue <= limit;
    }

    /**
     * Order matters: the coin total is recorded and the reward chance tracked before the ad
     * starts, and the click is logged after. Nothing runs if validation fails.
     */
    public void doubleReward() {
        if (!validateRequest()) {
            return;
        }
        CoinTracker.setTotalCoin(totalCoin);
        InterstitialAdConfig.trackRewardChance();
        showRewardAd();
        FensaRix.logClick(currentRewardType, rewardValue, rewardType);
    }

    public final boolean hasEventId() {
        // Null, the empty string and the error marker all count as having no id.
        return !TextUtils.isEmpty(eventId) && !"error_event_id".equals(eventId);
    }

    /**
     * Nulling the presenter makes the next loadNativeAd build a new one. Clearing the container
     * drops the old ad views.
     */
    public final void releaseAd() {
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
        }
    }

    /**
     * Hides the close button until the countdown of 3 finishes. Does nothing if the views are not
     * bound yet or countDownView was cleared in onDestroy, for example when a delayed call from
     * onAdReadyChanged arrives late.
     */
    public final void startCountDown() {
        if (countDownView == null || closeView == null) return;
        countDownView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.INVISIBLE);
        countDownView.start(3, () -> {
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The presenter is built once and then reused, and the tracker type is set only at that point.
     * show() runs on every call, including the refresh when an ad becomes ready.
     */
    public final void loadNativeAd() {
        if (adLoader == null) {
            adLoader = new NativeAdPresenter(getContext(), nativeAdContainer);
            NativeAdPresenter.NativeAdTracker.setType(FensaRix.getSourceName(rewardType));
        }
        adLoader.show();
    }

    /**
     * Below the boundary the value is cut to an int, so 12.7 shows "12". At or above the boundary
     * it is formatted compactly; the boundary is remote config Application/RewardValueBoundary,
     * default 10000. With the default, 15000 uses the compact form.
     */
    public void showRewardValue(double rewardValue) {
        String value = String.valueOf(((int) rewardValue));
        if (rewardValue >= AppConfig.optInt(10000, new String[]{"Application", "RewardValueBoundary"})) {
            value = NumberFormatter.formatCompact(rewardValue);
        }
        valueView.setText(value);
    }

    /**
     * Must run after onCreate, because it reads currentRewardType, rewardValue and totalCoin from
     * the arguments. It also sets doubleButton, which onAdReadyChanged uses later.
     */
    public final void initViews(View view) {
        nativeAdContainer = view.findViewById(R.id.nativeAd3Container);

        valueView = view.findViewById(R.id.rewardValue);
        doubleButton = view.findViewById(R.id.ll_double);
        if (FeatureFlags.isDisabled()) {
            DensityConverter.adjustForDensity(doubleButton);
        }
        if (canDouble()) {
            doubleButton.setImageResource(getDoubleIconRes());
            doubleButton.setVisibility(View.VISIBLE);
            doubleButton.setOnClickListener(v -> doubleReward());
        } else {
            doubleButton.setVisibility(View.GONE);
        }
        titleLabel = view.findViewById(R.id.tv_reward_title);
        titleLabel.setText(getTitleRes());
        typeIcon = view.findViewById(R.id.rewardIcon);

        TextView rewardHint = view.findViewById(R.id.tv_reward_hint);
        // Types other than 1 and 2 keep the layout's default icon, colour and hint.
        if (currentRewardType == 2) {
            typeIcon.setImageResource(R.drawable.reward_dlg_coin_icon);
            valueView.setTextColor(0xff09bcff);
            rewardHint.setText(R.string.reward_double_hint2);
        } else if (currentRewardType == 1) {
            valueView.setTextColor(0xffffd909);
            typeIcon.setImageResource(R.drawable.reward_dlg_xb_icon);
            rewardHint.setText(R.string.reward_double_hint1);
        }
        coinView = view.findViewById(R.id.tv_coincount);
        coinValueView = view.findViewById(R.id.coinValue);
        closeView = view.findViewById(R.id.reward_dialog_close);
        closeView.setOnClickListener(v -> closeDialog());
        countDownView = view.findViewById(R.id.tv_count_down);
        startCountDown();
        showRewardValue(rewardValue);
        showCoinCount(totalCoin);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void playRewardAd(Runnable onAdClosed) {
        FullScreenAdManager.getInstance().showOrRun(getActivity(), FensaRix.getSourceName(rewardType), onAdClosed);
    }

    /**
     * eventId is always replaced. The value and coin total are redrawn only when they changed and
     * the fragment is resumed; otherwise only the fields change.
     */
    public void updateReward(String newEventId, double newRewardValue, int newTotalCoin) {
        this.eventId = newEventId;
        if (rewardValue != newRewardValue) {
            rewardValue = newRewardValue;
            if (isResumed()) {
                showRewardValue(newRewardValue);
            }
        }
        if (totalCoin != newTotalCoin) {
            totalCoin = newTotalCoin;
            if (isResumed()) {
                showCoinCount(newTotalCoin);
            }
        }
    }

    @Override
    public void onAdReadyChanged(boolean isAdReady) {
        if (isAdReady) {
            String refresh = "refresh";
            FensaRix.setAlertStatus(refresh);
            NativeAdPresenter.NativeAdTracker.setOccasion(refresh);
            FensaRix.onRefresh();
            doubleButton.setVisibility(View.GONE);
            loadNativeAd();
        } else {
            doubleButton.setVisibility(View.VISIBLE);
            FensaRix.setShowTime(System.currentTimeMillis());
        }

        // Either way, the enter animation starts after 500 ms. The countdown restarts only if the
        // config enables it.
        DelayHelper.postDelayed(() -> {
            startEnterAnimation();
            ConfigManager config = ConfigManager.getInstance();
            if (config.isFensaRixCountDownEnable()) {
                startCountDown();
            }
        }, 500L);
    }

    /**
     * For example, a count of 5000 shows "5000" and "≈" plus the scaled coin amount plus the yuan
     * unit string.
     */
    @SuppressLint("SetTextI18n")
    public void showCoinCount(int count) {
        coinView.setText(String.valueOf(count));
        coinValueView.setText("≈" + NumberFormatter.formatScaledCoins(count) + getResources().getString(R.string.coin_unit_yuan));
    }

    /**
     * Setting the marker makes hasEventId false, so a later double click logs this message instead
     * of sending a request.
     */
    public void setErrorMessage(String errorMessage) {
        eventId = "error_event_id";
        this.errorMessage = errorMessage;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dlg_reward;
    }

    /**
     * The body is empty and super is not called, so the base class's back handling does not run.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments the dialog closes at once. Allowing state loss avoids an exception if
        // state was already saved.
        if (arguments == null) {
            dismissAllowingStateLoss();
            return;
        }
        eventId = arguments.getString("bundle_key_event_id");
        currentRewardType = arguments.getInt("bundle_key_reward_type");
        rewardValue = arguments.getDouble("bundle_key_reward_value");
        rewardType = arguments.getInt("bundle_key_reward_event_type");
        rewardEventId = arguments.getInt("bundle_key_reward_event_id");
        totalCoin = arguments.getInt("bundle_key_total_coin");
        // The total is recorded here at creation, and again in doubleReward in case updateReward
        // changed it.
        CoinTracker.setTotalCoin(totalCoin);
        FensaRix.setShowTime(System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        if (countDownView != null) {
            countDownView.cancel();
            countDownView = null;
        }
        releaseAd();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackdropColor(R.color.transBg70);
        // initViews must come before loadNativeAd, because it looks up nativeAdContainer, which
        // the presenter is built with.
        initViews(view);
        loadNativeAd();
        // The status is "show" when doubling is allowed and "show_nodouble" otherwise. It is
        // shared with the native ad tracker.
        String status;
        if (canDouble()) {
            status = "show";
        } else {
            status = "show_nodouble";
        }
        FensaRix.setAlertStatus(status);
        NativeAdPresenter.NativeAdTracker.setOccasion(status);
        FensaRix.logShow(currentRewardType, rewardValue, rewardType, !canDouble());
    }

    /**
     * The request carries the original rewardValue, and the screen shows double that locally; a
     * value of 50 shows 100. The server response updates only the coin total.
     */
    @Override
    public void onAdClosedWithReward() {
        requestDoubleReward();
        titleLabel.setText(R.string.reward_coin_double_title);
        showRewardValue(rewardValue * 2);
    }

    @Override
    public void onAdShown() {
        InterstitialAdConfig.trackRewardShow();
    }

    /**
     * A non-zero code is passed to onFailure with the server message. Only code 0 reports task
     * step 20. The coin total is redrawn only when it is positive and the fragment still has a
     * context.
     */
    public void requestDoubleReward() {
        FortuneApi.getInstance().doubleReward(eventId, currentRewardType, rewardValue, rewardType, rewardEventId,
                new ApiCallback<RewardDoubleBean>() {
                    @Override
                    public void onSuccess(RewardDoubleBean response) {
                        int code = response.getCode();
                        if (code != 0) {
                            onFailure(response.getMessage());
                            return;
                        }
                        int rewardCoins = response.getData().getTotal_coin_value();
                        if (rewardCoins > 0 && getContext() != null) {
                            showCoinCount(rewardCoins);
                        }
                        PointsManager.getInstance().reportTaskStep(20);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Logger.log("Double reward error: " + errorMsg);
                    }
                });
    }

    public int getDoubleIconRes() {
        // Type 2 gets the coin double icon. Every other type gets the other icon.
        return currentRewardType == 2 ? R.drawable.reward_dlg_double_coin : R.drawable.reward_dlg_double_xb;
    }

}
