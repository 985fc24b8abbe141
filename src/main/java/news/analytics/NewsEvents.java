/*
 * Sends fixed-name news analytics events through one shared EventTracker, which is taken from
 * SessionTracker under a single session key when the class is first loaded. Each log method sends
 * one constant event name and takes no parameters. getNewsStyle reads the "news_style" string from
 * the same tracker.
 */
package news.analytics;

import tracking.EventTracker;
import adkit.session.SessionTracker;

/**
 * 采集事件的工具类
 */
public class NewsEvents {
    /**
     * Created once during class initialization and shared by every method. It is public and not
     * final, so other code can replace it.
     */
    public static EventTracker analytics = SessionTracker.getInstance().getSession("topic-7hfooehw9");

    public static String getNewsStyle() {
        // Passes "none" as the fallback value for the "news_style" key.
        return analytics.getString("news_style", "none");
    }

    public static void logAwardClick() {
        analytics.logEvent("news_award_click");
    }

    public static void logAwardShow() {
        analytics.logEvent("news_award_show");
    }

    public static void logNewsClick() {
        analytics.logEvent("news_click");
    }

    public static void logDetailSlide() {
        analytics.logEvent("news_detail_slide");
    }

    public static void logDetailTimerAward() {
        analytics.logEvent("news_detail_timer_award");
    }

    public static void logDetailTimerShow() {
        analytics.logEvent("news_detail_timer_show");
    }

    public static void logFeedAdChance() {
        analytics.logEvent("news_feed_ad_chance");
    }

    public static void logFeedAdClick() {
        analytics.logEvent("news_feed_ad_click");
    }

    public static void logFeedAdShow() {
        analytics.logEvent("news_feed_ad_show");
    }

    public static void logFeedLoadmore() {
        analytics.logEvent("news_feed_loadmore");
    }

    public static void logFeedRefresh() {
        analytics.logEvent("news_feed_refresh");
    }

    public static void logFeedShow() {
        analytics.logEvent("news_feed_show");
    }

    public static void logFeedSlide() {
        analytics.logEvent("news_feed_slide");
    }

    public static void logFeedBriefClick() {
        analytics.logEvent("news_feed_brief_click");
    }

    public static void logFeedBriefShow(){
        analytics.logEvent("news_feed_brief_show");
    }

    public static void logBriefShowFirst(){
        analytics.logEvent("news_brief_show_first");
    }

    /**
     * Like the other log methods, one call sends exactly one event.
     */
    public static void logItemsClick() {analytics.logEvent("news_items_click");}
}
