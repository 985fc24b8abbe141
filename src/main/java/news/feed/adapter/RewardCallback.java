/*
 * Handles FortuneApi's reply to a news-list reward claim for one banner item and the holder it was
 * bound to. A response code of 0 logs the click, hides the banner, lowers the remaining daily
 * count, shows the reward dialog, posts a notification and reports task step 29. Any other code,
 * or a request failure, shows the message as a toast.
 */
package news.feed.adapter;

import com.lorvetix.cn.common.http.api.bean.NewsListRewardBean;
import com.lorvetix.cn.news.NewsRewardDialog;
import com.lorvetix.cn.news.viewholder.RewardBannerViewHolder;

import app.config2.ConfigManager;
import app.zentalix.PointsManager;
import app.zentalix.ToastHelper;
import app.http.callback.ApiCallback;
import lib.framework.core.notification.NotificationCenter;

public class RewardCallback implements ApiCallback<NewsListRewardBean> {
    public final RewardBannerItem rewardItem;
    /**
     * This is the holder from the bind that set the click listener, so hiding acts on that holder
     * even if it has been bound again since.
     */
    public final RewardBannerViewHolder holder;

    public RewardCallback(RewardBannerItem rewardItem, RewardBannerViewHolder holder) {
        this.rewardItem = rewardItem;
        this.holder = holder;
    }

    @Override
    public void onSuccess(NewsListRewardBean newsListRewardBean) {
        // getData is read only on this branch, where the code is 0.
        if (newsListRewardBean.getCode() == 0) {
            rewardItem.reportAwardClick();
            rewardItem.setVisible(false);
            rewardItem.updateVisibility(holder, false);
            // Lowering the count makes the next bind's award number go up by one.
            ConfigManager.getInstance().decrementNewsListTimes();
            NewsRewardDialog.show(rewardItem.fragmentManager,
                    newsListRewardBean.getData().getEvent_id(),
                    newsListRewardBean.getData().getReward_type(),
                    newsListRewardBean.getData().getReward_value(),
                    newsListRewardBean.getData().getTotal_coin_value());

            NotificationCenter.post("notification_this_banner_reward_already_get");
            PointsManager.getInstance().reportTaskStep(29);
        } else {
            // Shows the server's message for a non-zero code.
            ToastHelper.show(newsListRewardBean.getMessage());
        }
    }

    @Override
    public void onFailure(String msg) {
        ToastHelper.show(msg);
    }
}
