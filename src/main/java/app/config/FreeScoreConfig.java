/*
 * Holds one config session for the free-score feature. It reads switches and numeric ids from it,
 * and logs click and show events for the main page, the alert, the store and rewarded ads.
 */
package app.config;

import adkit.session.SessionTracker;
import tracking.EventTracker;

public class FreeScoreConfig {

    public static EventTracker topic;

    static {
        topic = SessionTracker.getInstance().getSession("topic-7mpzwzjpw");
    }

    public static void trackMainPageFreeScoreClick() {
        topic.logEvent("mainpage_freescore_click");

    }

    public static void trackFreeScoreAlertClick() {
        topic.logEvent("freescore_alert_click");
    }

    public static void trackRewardAdShowFreeScore() {
        topic.logEvent("rewardad_show_freescore");
    }

    public static void trackFreeScoreAlertShow() {
        topic.logEvent("freescore_alert_show");
    }




    public static boolean isFreeDogSwitchOn() {
        // Both switches in this class fall back to false.
        return topic.getBoolean("freedog_switch", false);
    }

    public static int getScoreConfigId() {
        int configId = (int) topic.getDouble("scoreconfig_id", 1.0);
        return configId;
    }

    public static boolean isQuickBuyLogicOn() {
        return topic.getBoolean("quickbuy_logic", false);
    }

    public static void trackMainPageQuickBuyClick() {
        topic.logEvent("mainpage_quickbuy_click");
    }

    public static int getConfigId() {
        // Each int getter casts the stored double and truncates fractions. config_id falls back to
        // 1060, while scoreconfig_id and score_logic_case fall back to 1.
        int configId = (int) topic.getDouble("config_id", 1060.0);
        return configId;
    }

    public static int getScoreLogicCase() {
        int logicCase = (int) topic.getDouble("score_logic_case", 1.0);
        return logicCase;
    }

    public static void trackStoreBuyClick() {
        topic.logEvent("store_buy_click");
    }
}
