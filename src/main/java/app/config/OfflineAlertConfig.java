/*
 * Logs the offline alert's shows and clicks, and reads its multiplier from one config session.
 */
package app.config;

import adkit.session.SessionTracker;
import tracking.EventTracker;

/**
 * 离线弹窗
 */
public class OfflineAlertConfig {

    public static EventTracker topic;

    static {
        topic = SessionTracker.getInstance().getSession("topic-7jc9vru7k");
    }

    public static void trackOfflineAlertShow() {
        topic.logEvent("offlinealert_show");
    }

    public static void trackOfflineAlertClick() {
        topic.logEvent("offlinealert_click");
    }

    //倍增系数
    public static int getMagnification() {
        // Fallback is 2; the double is truncated, so 2.5 gives a multiplier of 2.
        double times = topic.getDouble("magnification", 2.0);
        String log = "times = " + times;
        return (int)times;
    }
}
