package app.config;

import g.a.c.g_2;
import g.a.c.i_2;

/**
 * 离线弹窗
 */
public class OfflineAlertConfig {

    public static i_2 topic;

    static {
        topic = g_2.f().a("topic-7jc9vru7k");
    }

    public static void trackOfflineAlertShow() {
        topic.a("offlinealert_show");
    }

    public static void trackOfflineAlertClick() {
        topic.a("offlinealert_click");
    }

    //倍增系数
    public static int getMagnification() {
        // Truncated toward zero on return: 2.5 gives 2.
        double times = topic.a("magnification", 2.0);
        String log = "times = " + times;
        return (int)times;
    }
}
