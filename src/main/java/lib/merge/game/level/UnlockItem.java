package lib.merge.game.level;

import androidx.fragment.app.FragmentActivity;

import com.lorvetix.cn.common.http.api.bean.TaskRewardBean;

import app.http.callback.ApiCallback;
import app.net.api.FortuneApi;

/**
 * One level task of the unlock list. Its reward is claimed in onRefresh, once the reward ad has
 * closed with its reward.
 */
public abstract class UnlockItem implements RefreshListener {

    /** Timeline segment styles for topLine and bottomLine. */
    public static final int LINE_HIGHLIGHT = 1;
    public static final int LINE_NORMAL = 2;
    public static final int LINE_NONE = 3;

    /** Task status: 1 not reached, 2 reached with its reward to take, 3 taken. */
    public static final int STATUS_UNLOCKABLE = 2;

    public int topLine;
    public int bottomLine;
    public FragmentActivity activity;
    public int sourceType;
    public int taskId;
    public String rewardText;
    public int level;
    public int rewardType;
    public double rewardValue;
    public int status;

    public abstract void onRewardClaim(UnlockItem item);

    public abstract void onRewardReceived(TaskRewardBean.DataBean data, int position);

    public abstract void onRewardError(UnlockItem item, String error);

    /**
     * Opens the reward dialog first, then claims the task bonus; the dialog gets the server's
     * answer. The item does not know its row, so position is -1.
     */
    @Override
    public void onRefresh() {
        onRewardClaim(this);
        FortuneApi.getInstance().claimTaskBonus(taskId, new ApiCallback<TaskRewardBean>() {
            @Override
            public void onSuccess(TaskRewardBean response) {
                if (response.getCode() != 0) {
                    onFailure(response.getMessage());
                    return;
                }
                // Taken: its row no longer offers the claim.
                status = 3;
                onRewardReceived(response.getData(), -1);
            }

            @Override
            public void onFailure(String errorMsg) {
                onRewardError(UnlockItem.this, errorMsg);
            }
        });
    }
}
