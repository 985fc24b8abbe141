package app.config;

import g.a.c.g_2;
import g.a.c.i_2;

public class NewsPushConfig {

    /**
     * Fetched once at class load and shared by all methods.
     */
    public static i_2 topic;

    static {
        topic = g_2.f().a("topic-7i5cgq3kl");
    }

    public static boolean isPushSwitchOn() {
        return topic.getBoolean("push_switch", false);
    }

    public static int getStrategyId() {
        // Truncated toward zero: 2.8 gives 2.
        int strategyId = (int) topic.a("strategy_id", 1.0);
        return strategyId;
    }

    public static void trackNewsPushAliClick() {
        topic.a("news_push_ali_click");
    }

    public static void trackNewsPushVendorClick() {
        topic.a("news_push_vendor_click");
    }

    public static void trackNewsPushClick() {
        topic.a("news_push_click");
    }
}
