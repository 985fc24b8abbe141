package app.config;

import g.a.c.g_2;
import g.a.c.i_2;

public class FreeScoreConfig {

    public static i_2 topic;

    static {
        topic = g_2.f().a("topic-7mpzwzjpw");
    }

    public static void trackMainPageFreeScoreClick() {
        topic.a("mainpage_freescore_click");

    }

    public static void trackFreeScoreAlertClick() {
        topic.a("freescore_alert_click");
    }

    public static void trackRewardAdShowFreeScore() {
        topic.a("rewardad_show_freescore");
    }

    public static void trackFreeScoreAlertShow() {
        topic.a("freescore_alert_show");
    }




    public static boolean isFreeDogSwitchOn() {
        return topic.getBoolean("freedog_switch", false);
    }

    public static int getScoreConfigId() {
        // This is a separate key from the "config_id" read by getConfigId.
        int configId = (int) topic.a("scoreconfig_id", 1.0);
        return configId;
    }

    public static boolean isQuickBuyLogicOn() {
        return topic.getBoolean("quickbuy_logic", false);
    }

    public static void trackMainPageQuickBuyClick() {
        topic.a("mainpage_quickbuy_click");
    }

    public static int getConfigId() {
        // Truncated toward zero, so 1060.9 gives 1060.
        int configId = (int) topic.a("config_id",1060.0);
        return configId;
    }

    public static int getScoreLogicCase() {
        // Fractions are dropped before the case number is returned.
        int logicCase = (int) topic.a("score_logic_case",1.0);
        return logicCase;
    }

    public static void trackStoreBuyClick() {
        topic.a("store_buy_click");
    }
}
