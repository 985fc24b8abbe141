/*
 * Sends analytics for the reward alert: its show, click and refresh, and how long the user stayed.
 * Event names are built from a coin type, an action and a per-source suffix, and the same source
 * codes also map to lowercase reporting names. Three static fields hold state that is shared
 * across calls: the alert status attached to structured events, and the show and refresh
 * timestamps. The remain-time logging turns those timestamps into whole seconds and then resets
 * them to zero. Every member is static, so this state is process-wide.
 */
package app.fensarix;

import android.text.TextUtils;

import ad.strategy.FullScreenAdManager;
import app.analytics.AnalyticsTracker;
import app.config.FreeScoreConfig;
import app.config.InterstitialAdConfig;
import app.config2.ConfigManager;
import tracking.Analytics;
import adkit.session.SessionTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 奖励弹框的展示、点击与停留时长打点
 * <p>
 * 金币类型：1 金币，2 积分
 */
public class FensaRix {

    /**
     * Attached as "alert_status" to the structured click and show events; empty until
     * setAlertStatus is called.
     */
    public static String alertStatus = "";
    /**
     * Millisecond timestamp of the last show, or 0 when none is pending; set through setShowTime
     * and zeroed once logClick or logRemainTime has logged its stay time.
     */
    public static long    showTime;
    /**
     * Millisecond timestamp of the last refresh, set by onRefresh and zeroed by logRemainTime
     * after it is logged.
     */
    public static long    refreshTime;

    /**
     * Maps a source code to its event-name suffix, or to an empty string for any code not listed.
     * Code 200 follows a config flag: "_Unlock" when the flag is on, "_GameTask" otherwise. Codes
     * 1002 and 1003 share "_LuckyDraw".
     */
    public static String getSuffix(int fensaRixSource) {

        String suffix = "";
        switch (fensaRixSource) {
            case 11:
                suffix = "_PitProps";
                break;
            case 100:
                suffix = "_DailyTask";
                break;
            case 16:
                suffix = "_Checkin";
                break;
            case 26:
                suffix = "_TreaSurprise";
                break;
            case 29:
                suffix = "_NewsAward";
                break;
            case 200:
                if (ConfigManager.isMerge100Enabled()) {
                    suffix = "_Unlock";
                } else {
                    suffix = "_GameTask";
                }
                break;
            case 7:
                suffix = "_Upgrade";
                break;
            case 12:
                suffix = "_FloatBox";
                break;

            case 1001:
                suffix = "_FreeScore";
                break;

            case 1002:
            case 1003:
                suffix = "_LuckyDraw";
                break;

            case 2:
                suffix = "_Treasure";
                break;
        }
        return suffix;
    }

    /**
     * For example, coinType 1, source 16 and action "_Click" give
     * "FensaRix_Coin_Click_Checkin". Coin types other than 1 or 2 add no type part, and an
     * unknown source adds no suffix.
     */
    public static String buildEventName(int coinType, int fensaRixSource, String action) {

        StringBuilder eventBuilder = new StringBuilder("FensaRix");

        if (coinType == 2) {
            eventBuilder.append("_Score");
        } else if (coinType == 1) {
            eventBuilder.append("_Coin");
        }
        String suffix = getSuffix(fensaRixSource);

        eventBuilder.append(action);
        eventBuilder.append(suffix);

        return eventBuilder.toString();
    }

    /**
     * Logs the refresh events and stamps refreshTime with the current time, so a later
     * logRemainTime reports how long the user stayed after the refresh.
     */
    public static void onRefresh() {
        AnalyticsTracker.logEvent("nativetest_fensarix_show", true);
        InterstitialAdConfig.trackFensaRixRefresh();
        AnalyticsTracker.logEvent("FensaRix_Refresh", true);
        setRefreshTime(System.currentTimeMillis());

    }

    /**
     * 点击统计
     *
     * @param coinType          金币类型，可分金币与积分
     * @param coinValue         金币or积分数量
     * @param fensaRixSource 奖励来源
     */
    public static void logClick(final int coinType, final double coinValue, final int fensaRixSource) {
        // 根据奖励类型类型不同
        String eventName = buildEventName(coinType, fensaRixSource, "_Click");
        // 根据不同金币数量
        Map<String, String> properties = new HashMap<>();
        properties.put("coin", String.valueOf(coinValue));
        // The name depends on coin type and source; coin type 2 with source 1001 gives
        // "FensaRix_Score_Click_FreeScore", with the coin value sent as a property.
        AnalyticsTracker.logEvent(eventName, true, properties);

        AnalyticsTracker.logEvent("nativetest_reward_click", true);

        // Stay time since the show is reported once, in whole seconds by integer division (4,900
        // ms gives 4). Resetting showTime keeps a second click or logRemainTime from logging it
        // again.
        if (showTime != 0) {
            long seconds = (System.currentTimeMillis() - showTime) / 1000;
            AnalyticsTracker.logEvent("FensaRix_UserRemain_Time", true, "time", String.valueOf(seconds));
            Analytics.logEvent("FensaRix_UserRemain_Time", "remain_time", seconds);
            showTime = 0;
        }

        // This event separates only coin type 1; any other type, not just 2, is reported under the
        // score name.
        Analytics.logEvent(
                coinType == 1 ? "FensaRix_Coin_Click" : "FensaRix_Score_Click",
                new String[]{"fensarix_source", FensaRix.getSuffix(fensaRixSource),
                        "alert_value", String.valueOf(coinValue),
                        "alert_status", FensaRix.alertStatus});

        // Source 1001 also counts toward the free-score reward tracking.
        if (1001 == fensaRixSource) {
            FreeScoreConfig.trackRewardAdShowFreeScore();
        }
    }

    /**
     * 展示统计
     *
     * @param coinType          金币类型，可分金币与积分
     * @param coinValue         金币or积分数量
     * @param noDouble 为 true（不可翻倍）时额外记录 "_nodouble" 事件
     * @param fensaRixSource 弹框来源
     */
    public static void logShow(final int coinType, final double coinValue, final int fensaRixSource, final boolean noDouble) {
        String eventName = buildEventName(coinType, fensaRixSource, "_Show");
        Map<String, String> properties = new HashMap<>();
        properties.put("coin", String.valueOf(coinValue));
        AnalyticsTracker.logEvent(eventName, true, properties);
        // When the alert offers no double, the same event is logged again with "_nodouble"
        // appended, carrying the coin value.
        if (noDouble) {
            AnalyticsTracker.logEvent(eventName + "_nodouble", true, "coin", String.valueOf(coinValue));
        }
        if (1001 == fensaRixSource) {
            FreeScoreConfig.trackFreeScoreAlertShow();
        }
        // Sources without a suffix skip the session event; otherwise the suffix is lowercased, so
        // source 16 logs "reward_show_checkin".
        String alertSuffix = getSuffix(fensaRixSource);
        if (!TextUtils.isEmpty(alertSuffix)) {
            SessionTracker.getInstance().getRecorder().logEvent("reward_show" + alertSuffix.toLowerCase());
        }

        // A full-screen ad is preloaded on each show, except for sources 29 and 7.
        if (fensaRixSource != 29 && fensaRixSource != 7) {
            FullScreenAdManager.getInstance().preload();
        }

        InterstitialAdConfig.trackFensaRixShow();
        AnalyticsTracker.logEvent("FensaRix_Show", true);

        AnalyticsTracker.logEvent("nativetest_fensarix_show", true);
        // Passes the suffix computed above, and records whatever alertStatus holds at this moment.
        Analytics.logEvent(
                coinType == 1 ? "FensaRix_Coin_Show" : "FensaRix_Score_Show",
                new String[]{"fensarix_source", alertSuffix,
                        "alert_value", String.valueOf(coinValue),
                        "alert_status", FensaRix.alertStatus});
    }


    public static void setRefreshTime(long refreshTime) {
        FensaRix.refreshTime = refreshTime;
    }

    public static void setAlertStatus(String status) {
        FensaRix.alertStatus = status;
    }

    /**
     * bi事件
     */
    public static String getSourceName(int adsource) {
        String eventName = "other";
        switch (adsource) {
            case 2:
                eventName = "treasurehunt";
                break;
            case 7:
                eventName = "upgrade";
                break;
            case 11:
                eventName = "occupyprop";
                break;
            case 200:
                if (ConfigManager.isMerge100Enabled()) {
                    eventName = "unlock";
                } else {
                    eventName = "gametask";
                }
                break;
            case 12:
                eventName = "suspendedbox";
                break;
            case 16:
                eventName = "dailysign";
                break;
            case 29:
                eventName = "newsaward";
                break;

            case 100:
                eventName = "dailytask";
                break;

            case 26:
                eventName = "treasurprise";
                break;

            case 1001:
                eventName = "freereceive";
                break;

            case 1002:
            case 1003:
                eventName = "cashcenter";
                break;
        }
        return eventName;
    }


    /**
     * 记录弹框展示及刷新后的用户停留时长，并清零计时
     */
    public static void logRemainTime() {

        // Each timer is logged only if it was set, as whole seconds since its timestamp, and is
        // then zeroed. Repeated calls log nothing more until a new show or refresh sets a timer
        // again.
        if (showTime > 0) {
            long seconds = (System.currentTimeMillis() - showTime) / 1000;
            AnalyticsTracker.logEvent("FensaRix_UserRemain_Time", true, "time", String.valueOf(seconds));
            Analytics.logEvent("FensaRix_UserRemain_Time", "remain_time", seconds);
            showTime = 0;
        }

        if (refreshTime > 0) {
            long seconds = (System.currentTimeMillis() - refreshTime) / 1000;
            AnalyticsTracker.logEvent("FensaRix_Refresh_UserRemain_Time", true, "time", String.valueOf(seconds));
            Analytics.logEvent("FensaRix_Refresh_UserRemain_Time", "remain_time", seconds);
            refreshTime = 0;
        }
    }

    public static void setShowTime(long time) {
        FensaRix.showTime = time;
    }

}
