package com.lorvetix.cn.news;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.lorvetix.cn.common.reward.RewardDialogFragment;

import lib.framework.core.notification.NotificationCenter;

/**
 * The reward dialog of the feed's reward banner. Its closing tells the feed to show the success
 * banner.
 */
public class NewsRewardDialog extends RewardDialogFragment {

    public static void show(FragmentManager fm, String eventId, int rewardType, double rewardValue, int totalCoin) {
        // 29 is the "newsaward" reward source
        RewardDialogFragment.showDialog(fm, new NewsRewardDialog(), eventId, rewardType, rewardValue, 29, 0, totalCoin);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        NotificationCenter.post("notification_this_banner_reward_dialog_close");
    }
}
