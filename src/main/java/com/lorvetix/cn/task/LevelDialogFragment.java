/*
 * Shows the chapter unlock list. On creation it loads a rewarded ad and fetches the task list from
 * FortuneApi. Each task becomes an UnlockItem row paired with a reward text from remote config.
 * Tapping a row stores it as refreshListener and shows the ad; when the ad closes with a reward,
 * only that row is told to refresh. Claiming a reward opens a LevelRewardDialog, and the server
 * reward that follows updates the tracked coin value and that dialog.
 */
package com.lorvetix.cn.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.dialog.BaseAdDialogFragment;
import com.lorvetix.cn.common.dialog.BaseDialogFragment;
import com.lorvetix.cn.common.http.api.bean.TaskListBean;
import com.lorvetix.cn.common.http.api.bean.TaskRewardBean;
import com.lorvetix.cn.common.list.BaseItemView;
import com.lorvetix.cn.common.list.BaseRecyclerViewAdapter;
import com.lorvetix.cn.common.reward.RewardDialogFragment;

import app.analytics.AnalyticsTracker;
import app.config2.ConfigManager;
import app.net.api.FortuneApi;
import app.http.callback.ApiCallback;
import app.util.value.TypedValue;
import app.zentalix.PointsManager;
import lib.merge.game.level.RefreshListener;
import lib.merge.game.level.UnlockClickListener;
import lib.merge.game.level.UnlockItem;
import lib.merge.game.level.UnlockItemView;
import logging.Logger;
import lib.merge.game.manager.RewardGranter;
import tracking.Analytics;
import sdk.cloud.config.remote.AppConfig;
import adkit.session.SessionTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LevelDialogFragment extends BaseAdDialogFragment {

    /**
     * The row tapped last; it receives onRefresh once the rewarded ad closes with a reward.
     */
    private RefreshListener refreshListener;

    /**
     * Coin balance given to showDialog and replaced by each reward response; the reward dialog
     * shows this balance plus the new reward.
     */
    private int currentCoinValue;

    private LevelRewardAdapter rewardAdapter;
    private ProgressBar progressBar;

    /**
     * The latest reward dialog, kept so later reward results or errors can be shown in it.
     */
    private RewardDialogFragment rewardDialog;

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_fragment_level;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterNotifications();
        RewardGranter.reset();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The reward type is set before loadAd() is called, which needs the container made in
        // onCreateView.
        rewardType = 1006;
        loadAd();
        registerNotifications();

        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progress);
        //显示ProgressBar，加载进度
        progressBar.setVisibility(View.VISIBLE);
        //接口回调
        UnlockClickListener unlockViewClickListener = item -> {
            // The row is stored before the ad shows, because the ad callback later needs to know
            // which row to refresh.
            refreshListener = item;
            //任务item列表点击回调
            showRewardAd();
        };
        //显示章节奖励列表，loadTasks()从后台获取解锁信息
        rewardAdapter = new LevelRewardAdapter(unlockViewClickListener);
        recyclerView.setAdapter(rewardAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //关闭按钮点击事件，开始退出动画
        view.findViewById(R.id.level_close).setOnClickListener(v -> startExitAnimation());
        loadTasks();
    }

    @Override
    public void onAdReadyChanged(boolean isReady) {
        // Runs on any change, whether or not the ad became ready, so the dialog enters once the ad
        // state is known.
        startEnterAnimation();
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClosedWithReward() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onAdError() {
    }

    public static LevelDialogFragment showDialog(FragmentManager fragmentManager, int currentCoinValue) {
        LevelDialogFragment dialogFragment = new LevelDialogFragment();
        // Set before showing, so the value is in place when rows and reward dialogs use it.
        dialogFragment.currentCoinValue = currentCoinValue;
        BaseDialogFragment.showFragment(dialogFragment, fragmentManager, "LevelDialogFragment");
        return dialogFragment;
    }

    private void applyReward(TaskRewardBean.DataBean bean) {
        // The server's balance replaces the local one, so a later claim adds to the fresh value;
        // task step 21 is then reported to PointsManager.
        currentCoinValue = bean.getCurrent_coin_value();
        if (rewardDialog != null) {
            rewardDialog.updateReward(bean.getEvent_id(), bean.getReward_value(), bean.getCurrent_coin_value());
        }
        PointsManager.getInstance().reportTaskStep(21);
    }

    private void showUnlockReward(UnlockItem item) {
        AnalyticsTracker.logEvent("Unlock_Map_Get", true,
                                  "level", item.level + "");
        Analytics.logEvent("Unlock_Map_Get", "level_get", item.level);
        SessionTracker.getInstance().getRecorder().logEvent("unlock_map_get" + item.level);
        SessionTracker.getInstance().getRecorder().logEvent("reward_show_unlock");
        AnalyticsTracker.logEvent("FensaRix_Coin_Show_Unlock", true, "coin", "" + item.rewardValue);
        Analytics.logEvent("FensaRix_Coin_Show_Unlock", new String[]{"alert_value", String.valueOf(item.rewardValue)});
        // The total passed is the current balance plus the reward truncated to int: 500 coins and
        // a 30.7 reward give 530. The row's sourceType and taskId fill the parameters named
        // currentDogLevel and nextDogLevel.
        rewardDialog = LevelRewardDialog.showDialog(getChildFragmentManager(),
                "", item.rewardType, item.rewardValue,
                item.sourceType, item.taskId,
                currentCoinValue + (int) item.rewardValue);
    }

    private static final Pattern nonNumberRegex = Pattern.compile("[^0-9]+");

    /**
     * Splits the name on runs of non-digits and uses the second piece. "Level 12" splits to "" and
     * "12", giving 12, and "Chapter 3 part 4" gives 3. A bare "12" yields a single piece, so the
     * configured maximum level is returned.
     */
    private static int parseLevel(String text) {
        String[] parts = nonNumberRegex.split(text);
        if (parts.length > 1
            && !TextUtils.isEmpty(parts[1])
            && TextUtils.isDigitsOnly(parts[1])) {
            return Integer.parseInt(parts[1]);
        }
        return ConfigManager.getInstance().getDefaultMaxCount();
    }

    private void loadTasks() {
        //单例模式
        FortuneApi.getInstance().fetchTaskList(new ApiCallback<TaskListBean>() {
            @Override
            public void onSuccess(TaskListBean response) {
                //加载进度条结束
                progressBar.setVisibility(View.GONE);
                // The progress bar is hidden before these checks, so it disappears even when no
                // rows are shown.
                if (isViewDestroyed()) {
                    return;
                }
                if (response.getCode() != 0) {
                    return;
                }
                //打点-解锁地图显示
                AnalyticsTracker.logEvent("Unlock_Map_Show", true);
                List<TypedValue> items = new ArrayList<>();
                //任务列表、奖励列表
                List<TaskListBean.DataBean.GameTasksBean> gameTasksBeans = response.getData().getGame_tasks();
                List<?> rewardStringList = AppConfig.getList("Application", "Merge100", "FadeReward");
                // Every task needs one reward text at the same index; on a mismatch no rows are
                // set and the list stays empty.
                if (rewardStringList.size() != gameTasksBeans.size()) {
                    Logger.log("Merge100: rewardStringList.size() != gameTasksBeans.size()");
                    return;
                }
                //记录状态不为3的等级
                ArrayList<Integer> recordLevels = new ArrayList<>();
                // Becomes true at the first task, walking from the end, whose status is not 1;
                // every row before that task is then drawn highlighted.
                boolean isFirstItemLocked = false;
                //倒序遍历
                for (int i = gameTasksBeans.size() - 1; i >= 0; i--) {
                    // Walking from the last task lets the lines be settled from the bottom up, and
                    // inserting each row at index 0 restores the server's order.
                    final TaskListBean.DataBean.GameTasksBean gameTasksBean = gameTasksBeans.get(i);
                    //任务item数据
                    UnlockItem item = new UnlockItem() {
                        //接口回调
                        @Override
                        public void onRewardReceived(TaskRewardBean.DataBean reward, int position) {
                            // The reward is applied first, then every row is redrawn so status
                            // changes show.
                            applyReward(reward);
                            rewardAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onRewardClaim(UnlockItem item) {
                            showUnlockReward(item);
                        }

                        @Override
                        public void onRewardError(UnlockItem item, String error) {
                            if (rewardDialog != null) {
                                // Errors are shown only if a reward dialog has been opened.
                                rewardDialog.setErrorMessage("LevelReward: " + error);
                            }
                        }
                    };
                    //读取等级
                    int level = parseLevel(gameTasksBean.getName());
                    if (gameTasksBean.getStatus() != 3) {
                        // Inserting at 0 keeps the recorded levels in list order while the loop
                        // walks backward.
                        recordLevels.add(0, level);
                    }
                    //判断任务状态---底色
                    if (isFirstItemLocked) {
                        // Example with statuses 2, 2, 1, 1: the last two rows are normal, the
                        // second row gets a highlighted top and a normal bottom, and the first row
                        // is highlighted on both lines before its top line is removed below.
                        item.topLine = UnlockItem.LINE_HIGHLIGHT;
                        item.bottomLine = UnlockItem.LINE_HIGHLIGHT;
                    } else if (gameTasksBean.getStatus() != 1) {
                        isFirstItemLocked = true;
                        item.topLine = UnlockItem.LINE_HIGHLIGHT;
                        item.bottomLine = UnlockItem.LINE_NORMAL;
                    } else {
                        item.topLine = UnlockItem.LINE_NORMAL;
                        item.bottomLine = UnlockItem.LINE_NORMAL;
                    }
                    //判断头尾item
                    if (i == gameTasksBeans.size() - 1) {
                        // The last row loses its bottom line and the first row its top line; with
                        // a single task, only the bottom line is removed because of the else.
                        item.bottomLine = UnlockItem.LINE_NONE;
                    } else if (i == 0) {
                        item.topLine = UnlockItem.LINE_NONE;
                    }
                    //传入数据
                    item.activity = getActivity();
                    item.sourceType = 200;
                    item.taskId = gameTasksBean.getId();
                    // The config entry at the same index must be a String, since it is cast to
                    // one.
                    item.rewardText = (String) rewardStringList.get(i);
                    item.level = level;
                    item.rewardType = gameTasksBean.getReward_type();
                    item.rewardValue = gameTasksBean.getReward_value();
                    item.status = gameTasksBean.getStatus();
                    items.add(0, new TypedValue(item, 0));
                }
                // Levels of tasks whose status is not 3 are reported before the rows appear.
                PointsManager.getInstance().updateUnlockedLevels(recordLevels);
                rewardAdapter.setItems(items);
            }

            @Override
            public void onFailure(String errMessage) {
                // The toast is shown only while an activity is attached.
                progressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.network_unavailable_tip, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static class LevelRewardAdapter extends BaseRecyclerViewAdapter {
        UnlockClickListener clickListener;

        public LevelRewardAdapter(UnlockClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public BaseItemView createItemView(ViewGroup parent, int viewType) {
            UnlockItemView unlockView = new UnlockItemView(parent.getContext());
            // Every row view shares the fragment's click listener, so any tap leads to the same ad
            // flow.
            unlockView.setClickListener(clickListener);
            return unlockView;
        }
    }
}
