package app.zentalix;

import com.lorvetix.cn.common.http.api.bean.TaskProcessBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.http.callback.ApiCallback;
import app.net.api.FortuneApi;
import lib.base.utils.PrefStore;
import logging.Logger;

/**
 * Reports progress on the server's tasks, keeps the levels unlocked so far and paces the splash ad.
 */
public class PointsManager {

    private static final PointsManager instance = new PointsManager();

    private final ArrayList<Integer> unlockedLevels = new ArrayList<>();

    public static PointsManager getInstance() {
        return instance;
    }

    /**
     * Reports one step of the task with this id.
     */
    public void reportTaskStep(int taskId) {
        FortuneApi.getInstance().reportTaskProcess(taskId, new ApiCallback<TaskProcessBean>() {
            @Override
            public void onSuccess(TaskProcessBean bean) {
                Logger.log("task " + taskId + " step reported: " + bean.getCode());
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.logError("task " + taskId + " step failed: " + errorMsg);
            }
        });
    }

    public void updateUnlockedLevels(ArrayList<Integer> levels) {
        unlockedLevels.clear();
        unlockedLevels.addAll(levels);
    }

    /**
     * True unless a splash was allowed in the last 30 minutes; a true answer counts as a show.
     */
    public boolean canShowSplashAd() {
        long now = System.currentTimeMillis();
        if (now - PrefStore.getDefault().getLong("pref_last_splash_time", 0L) < TimeUnit.MINUTES.toMillis(30)) {
            return false;
        }
        PrefStore.getDefault().putLong("pref_last_splash_time", now);
        return true;
    }
}
