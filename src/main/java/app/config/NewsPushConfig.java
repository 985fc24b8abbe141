/*
 * Reads the news-push switch and strategy id from one config session, and logs a general push
 * click plus two more specific click kinds.
 */
package app.config;

import adkit.session.SessionTracker;
import tracking.EventTracker;

public class NewsPushConfig {

    public static EventTracker topic;

    static {
        topic = SessionTracker.getInstance().getSession("topic-7i5cgq3kl");
    }

    public static boolean isPushSwitchOn() {
        // Off by default.
        return topic.getBoolean("push_switch", false);
    }

    public static int getStrategyId() {
        // Fallback is 1, with any fraction truncated.
        int strategyId = (int) topic.getDouble("strategy_id", 1.0);
        return strategyId;
    }

    public static void trackNewsPushAliClick() {
        topic.logEvent("news_push_ali_click");
    }

    public static void trackNewsPushVendorClick() {
        topic.logEvent("news_push_vendor_click");
    }

    public static void trackNewsPushClick() {
        topic.logEvent("news_push_click");
    }
}
