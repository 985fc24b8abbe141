/*
 * A reward dialog for chapter unlocks that never offers doubling and grants its reward when
 * dismissed. On dismiss it checks whether the ad is ready and reads the reward type. Type 1 grants
 * coins and type 2 grants pig value, each followed by its earning animation, and any other type
 * throws.
 */
package com.lorvetix.cn.task;

import androidx.fragment.app.FragmentManager;

import com.lorvetix.cn.common.dialog.BaseDialogFragment;
import com.lorvetix.cn.common.reward.RewardDialogFragment;

import lib.merge.game.manager.RewardGranter;

public class LevelRewardDialog extends RewardDialogFragment {

    @Override
    public boolean canDouble() {
        return false;
    }

    public LevelRewardDialog() {
        setDismissListener(() -> {
            boolean isAdReady = isAdReady();
            Runnable runnable;
            if (currentRewardType == 1) {
                // With the ad ready, the granted amount is totalCoin plus the reward truncated to
                // int; otherwise it is totalCoin alone. A totalCoin of 530 and a reward of 30 give
                // 560 or 530.
                int realRewardValue = isAdReady ? totalCoin + (int) rewardValue : totalCoin;
                runnable = () -> {
                    RewardGranter.grantCoins(realRewardValue, false);
                    BaseDialogFragment.notifyCoinEarningAnim();
                };
            } else if (currentRewardType == 2) {
                // Pig value doubles when the ad is ready: 1.5 becomes 3.0.
                double realRewardValue = isAdReady ? (rewardValue * 2) : rewardValue;
                runnable = () -> {
                    RewardGranter.grantPigValue(realRewardValue, false);
                    BaseDialogFragment.notifyPigValueEarningAnim();
                };
            } else {
                // Thrown from the dismiss listener, so an unknown type fails at dismiss rather
                // than in showDialog.
                throw new IllegalStateException("There is no rewardType: " + currentRewardType);
            }
            runnable.run();
        });
    }

    public static LevelRewardDialog showDialog(FragmentManager fragmentManager,
                                          String rewardName,
                                          int rewardType,
                                          double rewardValue,
                                          int currentDogLevel,
                                          int nextDogLevel,
                                          int totalCoin) {
        // The dialog is returned so the caller can later push reward results or errors into it.
        LevelRewardDialog dialog = new LevelRewardDialog();
        RewardDialogFragment.showDialog(fragmentManager, dialog, rewardName, rewardType, rewardValue, currentDogLevel, nextDogLevel, totalCoin);
        return dialog;
    }
}
