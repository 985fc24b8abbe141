/*
 * Shows the result after the rewarded ad, displaying the reward doubled and a native ad, and it
 * grants coins when the fragment is destroyed. newInstance passes the reward value, total coins
 * and progress through the arguments bundle, and onCreate reads them back. Both buttons only start
 * the exit animation, so the grant in onDestroy does not depend on which one was tapped. onDestroy
 * first releases the ad, then grants totalCoin plus the truncated rewardValue and any positive
 * progress.
 */
package com.lorvetix.cn.bonusdog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.dialog.BaseDialogFragment;

import lib.merge.game.manager.RewardGranter;
import ad.strategy.NativeAdPresenter;
import app.fensarix.FensaRix;

public class BonusHighestUpgradeRewardedDialog extends BaseDialogFragment {
    public int totalCoin;
    public double rewardValue;
    public float progress;
    public int adScene;

    public FrameLayout adContainer;
    public NativeAdPresenter adHolder;

    /**
     * The keys here must match those read in onCreate, and the dialog is shown as soon as it is
     * built.
     */
    public static BonusHighestUpgradeRewardedDialog newInstance(FragmentManager fm, double rewardValue, int rewardCount, float progress) {

        Bundle bundle = new Bundle();
        bundle.putDouble("bundle_key_reward_value", rewardValue);
        bundle.putInt("bundle_key_total_coin", rewardCount);
        bundle.putFloat("bundle_key_bonus_dog_progress_value", progress);

        BonusHighestUpgradeRewardedDialog customDialog =
                new BonusHighestUpgradeRewardedDialog();
        customDialog.setArguments(bundle);
        BaseDialogFragment.showFragment(customDialog, fm,
                "BonusHighestUpgradeRewardedDialog");
        return customDialog;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.bonus_highest_upgrade_rewarded_dialog_layout;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments it dismisses early. onDestroy still runs grantReward, with all fields
        // at zero.
        if (args == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Scene code 7 is used only to set the ad source name in showAd.
        this.adScene = 7;
        this.rewardValue = args.getDouble("bundle_key_reward_value");
        this.totalCoin = args.getInt("bundle_key_total_coin");
        this.progress = args.getFloat("bundle_key_bonus_dog_progress_value");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackdropColor(R.color.bonus_ui_backdrop_fd_50);

        //点击关闭按钮走start close
        View closeView = view.findViewById(R.id.bonus_low_try_reward_close_btn);
        closeView.setOnClickListener(v -> {
            startExitAnimation();
            FensaRix.logRemainTime();
        });

        //点击按钮走close
        View doubleButton = view.findViewById(R.id.bonus_low_try_reward_double_button);

        doubleButton.setOnClickListener(v -> {
            startExitAnimation();
        });

        this.adContainer = view.findViewById(R.id.dialog_ad_container);

        TextView rewardText = view.findViewById(R.id.bonus_low_try_reward_amount_text);
        // The cast applies before the multiplication, so 12.7 shows as 24.
        rewardText.setText(String.valueOf((int) this.rewardValue * 2));

        showAd();
    }

    public final void releaseAd() {
        if (this.adHolder != null) {
            this.adHolder.destroy();
            this.adHolder = null;
        }
        if (this.adContainer != null) {
            this.adContainer.removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAd();
        // This runs on every destroy, after the ad is released, whichever button closed the
        // dialog.
        grantReward();
    }

    public final void grantReward() {
        // The coins granted are the total plus the truncated single reward. For example, a total
        // of 100 and a reward of 12.7 grant 112.
        int newTotalCoin = this.totalCoin + (int)this.rewardValue;
        RewardGranter.grantCoins(newTotalCoin);
        // Zero or negative progress is skipped, so no progress grant is made in that case.
        if (this.progress > 0.0f) {
            RewardGranter.grantProgress(this.progress);
        }
    }

    /**
     * The presenter is created lazily once, and the source name is set only when it is created.
     */
    public final void showAd() {
        if (this.adHolder == null) {
            this.adHolder = new NativeAdPresenter(getContext(), this.adContainer, R.layout.bonus_highest_native_upgrade_rewarded_ad2);
            NativeAdPresenter.NativeAdTracker.setType(FensaRix.getSourceName(this.adScene));
        }
        this.adHolder.show();
    }
}
