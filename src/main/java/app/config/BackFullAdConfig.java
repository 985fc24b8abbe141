/*
 * Reads the on/off switch and the daily cap for this full-screen ad from one shared config
 * session. It also logs the ad's chance, show, click and close events, plus treasure and
 * lucky-draw show events, to that session.
 */
package app.config;

import adkit.session.SessionTracker;
import tracking.EventTracker;

/**
 * 切推全屏广告
 */
public class BackFullAdConfig {

    public static EventTracker topic;

    static {
        topic = SessionTracker.getInstance().getSession("topic-7g2wzabcs");
    }

    public static boolean isBackFullAdEnabled() {
        // Defaults to off when the session has no ad_switch value.
        boolean isEnabled = topic.getBoolean("ad_switch", false);
        String log = "getBackFullAdSwitch == " + isEnabled;
        return isEnabled;
    }

    //切推全屏广告每日上限次数
    public static int getMaxDayTimes() {
        // Fallback is 10; a fractional value such as 10.8 is truncated to 10.
        int times = (int) topic.getDouble("ad_times", 10.0);
        String log = "getMaxDayTimes == " + times;
        return times;
    }
    
    public static void trackBackFullAdChance() {
        topic.logEvent("backfullad_chance");
    }

    public static void trackBackFullAdClose() {
        topic.logEvent("backfullad_close");
    }

    public static void trackBackFullAdShow() {
        topic.logEvent("backfullad_show");
    }

    public static void trackBackFullAdClick() {
        topic.logEvent("backfullad_click");
    }

    public static void trackTreasureShow() {
        topic.logEvent("treasure_show");
    }

    public static void trackLuckyDrawShow() {
        topic.logEvent("luckydraw_show");
    }
}
