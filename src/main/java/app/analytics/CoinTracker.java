package app.analytics;

import com.lorvetix.cn.common.http.api.bean.ReportAdRevenueBean;

import app.config2.ConfigManager;
import app.http.callback.ApiCallback;
import app.net.api.FortuneApi;
import lib.base.utils.PrefStore;
import logging.Logger;
import tracking.Analytics;

/**
 * Sums the eCPM of every ad shown. Every REPORT_INTERVAL shows the sum goes to the server as ad
 * revenue and decides, with the coins the user holds, whether another config fits the user.
 */
public class CoinTracker {

    public static final int REPORT_INTERVAL = 10;

    public static void recordEcpm(float ecpm) {
        PrefStore store = PrefStore.getDefault();
        float ecpmSum = store.getFloat("pref_ecpm_sum", 0f) + ecpm;
        int impressions = store.getInt("pref_ecpm_impressions", 0) + 1;
        store.putFloat("pref_ecpm_sum", ecpmSum);
        store.putInt("pref_ecpm_impressions", impressions);
        if (impressions % REPORT_INTERVAL == 0) {
            FortuneApi.getInstance().reportAdRevenue(new ApiCallback<ReportAdRevenueBean>() {
                @Override
                public void onSuccess(ReportAdRevenueBean bean) {
                    Logger.log("ad revenue reported: " + bean.getCode());
                }

                @Override
                public void onFailure(String errorMsg) {
                    Logger.logError("ad revenue report failed: " + errorMsg);
                }
            }, ecpmSum);
            ConfigManager.getInstance().adjustDistributionByValue(getTotalCoin(), ecpmSum);
        }
    }

    public static void setTotalCoin(int totalCoin) {
        PrefStore.getDefault().putInt("pref_total_coin", totalCoin);
    }

    public static int getTotalCoin() {
        return PrefStore.getDefault().getInt("pref_total_coin", 0);
    }

    public static void trackDoubleClick(int totalCoin) {
        setTotalCoin(totalCoin);
        Analytics.logEvent("Reward_Double_Click", "total_coin", totalCoin);
    }

    /**
     * The sum stays as it is, so the next report carries it again.
     */
    public static void onConfigRefreshFailed() {
        Analytics.logEvent("Config_Refresh_Failed", "ecpm_sum", (long) PrefStore.getDefault().getFloat("pref_ecpm_sum", 0f));
    }
}
