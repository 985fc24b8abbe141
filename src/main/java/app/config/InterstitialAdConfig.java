/*
 * Serves the interstitial ad's pacing values from one config session: interval, daily count, show
 * rate and switch, each with a fallback. It also logs show, click and chance events for
 * interstitial, native and rewarded ads, plus two further named events.
 */
package app.config;

import adkit.session.SessionTracker;
import tracking.EventTracker;

/**
 * 插屏广告
 */
public class InterstitialAdConfig {

    public static EventTracker topic;

    static {
        topic = SessionTracker.getInstance().getSession("topic-7fdb2c009");
    }

    public static long getIntervalMillis() {
        // The cast binds to the getDouble result before the multiply, so the seconds lose their
        // fraction first: 30.5 becomes 30 and then 30000 ms.
        long intervalMills = (long) topic.getDouble("ad_interval", 30.0) * 1000L;
        String log = "intervalMills = " + intervalMills;
        return intervalMills;
    }

    public static int getDailyTimes() {
        int dailyTimes = (int) topic.getDouble("ad_times", 15.0);
        String log = "dailyTimes = " + dailyTimes;
        return dailyTimes;
    }

    public static float getShowRate() {
        // Fallback is 0.6, narrowed from double to float.
        float showRate = (float) topic.getDouble("ad_showrate", 0.6);
        String log = "showRate = " + showRate;
        return showRate;
    }

    public static boolean isAdSwitchOn() {
        // This switch falls back to true, so the ad stays enabled when the session gives no value.
        boolean isAdSwitch = topic.getBoolean("ad_switch", true);
        String log = "isAdSwitch = " + isAdSwitch;
        return isAdSwitch;
    }

    public static void trackInterstitialShow() {
        topic.logEvent("interstitialad_show");
    }

    public static void trackInterstitialClick() {
        topic.logEvent("interstitialad_click");
    }

    public static void trackInterstitialChance() {
        topic.logEvent("interstitialad_chance");
    }

    public static void trackNativeShow() {
        topic.logEvent("nativead_show");
    }

    public static void trackNativeChance() {
        topic.logEvent("nativead_chance");
    }

    public static void trackRewardChance() {
        topic.logEvent("rewardad_chance");
    }

    public static void trackFensaRixShow() {
        topic.logEvent("fensarix_show");
    }

    public static void trackFensaRixRefresh() {
        topic.logEvent("fensarix_refresh");
    }

    public static void trackRewardShow() {
        topic.logEvent("rewardad_show");
    }
}
