/*
 * Reward dialog whose doubling cap depends on rewardType and which, when closed without a ready
 * ad, plays a reward ad.
 */
package com.lorvetix.cn.common.reward;

import androidx.fragment.app.FragmentManager;

import app.config2.ConfigManager;

public class UnFarmRewardDialog extends RewardDialogFragment {

    public UnFarmRewardDialog() {
        // Set in the constructor, so the listener exists before the dialog shows. It runs from
        // closeDialog and passes no follow-up action to playRewardAd.
        setDismissListener(() -> {
            if (!isAdReady()) {
                playRewardAd(null);
            }
        });
    }

    /**
     * Returns the instance, so the caller can later call updateReward or setErrorMessage on it.
     */
    public static UnFarmRewardDialog showUnFarmReward(FragmentManager fm, String eventId, int currentRewardType,
            double rewardValue, int rewardType, int rewardEventId, int totalCoin) {
        UnFarmRewardDialog rewardDialogFragment = new UnFarmRewardDialog();
        RewardDialogFragment.showDialog(fm, rewardDialogFragment, eventId, currentRewardType, rewardValue, rewardType, rewardEventId, totalCoin);
        return rewardDialogFragment;
    }

    /**
     * Only reward types 2 and 1002 have configured limits. Any other type returns 0, which blocks
     * doubling any positive value when currentRewardType is 1.
     */
    @Override
    public int getValueLimit() {
        switch (rewardType) {
            case 2:
                return ConfigManager.getInstance().getCoinDoubleTreasureLimit();
            case 1002:
                return ConfigManager.getInstance().getCoinDoubleLotteryLimit();
            default:
                return 0;
        }
    }

}
