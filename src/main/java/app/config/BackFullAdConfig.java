package app.config;

import g.a.c.g_2;
import g.a.c.i_2;

/**
 * 切推全屏广告
 */
public class BackFullAdConfig {

    /**
     * Resolved once, when the class is first loaded, and shared by every method here.
     */
    public static i_2 topic;

    static {
        topic = g_2.f().a("topic-7g2wzabcs");
    }

    public static boolean isBackFullAdEnabled() {
        boolean isEnabled = topic.getBoolean("ad_switch", false);
        String log = "getBackFullAdSwitch == " + isEnabled;
        return isEnabled;
    }

    //切推全屏广告每日上限次数
    public static int getMaxDayTimes() {
        // The double is truncated toward zero, so 2.9 becomes 2. Another topic uses the same key
        // "ad_times".
        int times = (int) topic.a("ad_times", 10.0);
        String log = "getMaxDayTimes == " + times;
        return times;
    }
    
    public static void trackBackFullAdChance() {
        topic.a("backfullad_chance");
    }

    public static void trackBackFullAdClose() {
        topic.a("backfullad_close");
    }

    public static void trackBackFullAdShow() {
        topic.a("backfullad_show");
    }

    public static void trackBackFullAdClick() {
        topic.a("backfullad_click");
    }

    public static void trackTreasureShow() {
        topic.a("treasure_show");
    }

    public static void trackLuckyDrawShow() {
        topic.a("luckydraw_show");
    }
}
