package app.config;

import g.a.c.g_2;
import g.a.c.i_2;

/**
 * 插屏广告
 */
public class InterstitialAdConfig {

    public static i_2 topic;

    static {
        topic = g_2.f().a("topic-7fdb2c009");
    }

    public static long getIntervalMillis() {
        // The cast binds before the multiplication, so whole seconds are kept first: 2.5 gives
        // 2000 ms, not 2500.
        long intervalMills = (long) topic.a("ad_interval", 30.0) * 1000L;
        String log = "intervalMills = " + intervalMills;
        return intervalMills;
    }

    public static int getDailyTimes() {
        // Fractions are dropped: 15.7 gives 15.
        int dailyTimes = (int) topic.a("ad_times", 15.0);
        String log = "dailyTimes = " + dailyTimes;
        return dailyTimes;
    }

    public static float getShowRate() {
        // The double is narrowed to float.
        float showRate = (float) topic.a("ad_showrate", 0.6);
        String log = "showRate = " + showRate;
        return showRate;
    }

    public static boolean isAdSwitchOn() {
        boolean isAdSwitch = topic.getBoolean("ad_switch", true);
        String log = "isAdSwitch = " + isAdSwitch;
        return isAdSwitch;
    }

    public static void trackInterstitialShow() {
        topic.a("interstitialad_show");
    }

    public static void trackInterstitialClick() {
        topic.a("interstitialad_click");
    }

    public static void trackInterstitialChance() {
        topic.a("interstitialad_chance");
    }

    public static void trackNativeShow() {
        topic.a("nativead_show");
    }

    public static void trackNativeChance() {
        topic.a("nativead_chance");
    }

    public static void trackRewardChance() {
        topic.a("rewardad_chance");
    }

    public static void trackFensaRixShow() {
        topic.a("fensarix_show");
    }

    public static void trackFensaRixRefresh() {
        topic.a("fensarix_refresh");
    }

    public static void trackRewardShow() {
        topic.a("rewardad_show");
    }
}
