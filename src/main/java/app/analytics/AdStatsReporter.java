/*
 * Keeps one counter per ad type and action in PrefStore, each paired with the time it was last
 * reported, and logs each new daily count to Analytics. The six public shortcuts only fix the type
 * and action passed to report.
 */
package app.analytics;

import lib.base.utils.DateUtil;
import lib.base.utils.PrefStore;
import tracking.Analytics;

/**
 * Counts ad shows and clicks per ad type and day, and reports each new count.
 */
public class AdStatsReporter {

    public static void reportInterstitialShow() {
        report("Interstitial", "Show");
    }

    public static void reportInterstitialClick() {
        report("Interstitial", "Click");
    }

    public static void reportNativeShow() {
        report("Native", "Show");
    }

    public static void reportNativeClick() {
        report("Native", "Click");
    }

    public static void reportShow() {
        report("Reward", "Show");
    }

    public static void reportClick() {
        report("Reward", "Click");
    }

    /**
     * The count starts again from 1 on a new day.
     */
    public static int report(String type, String action) {
        PrefStore store = PrefStore.getDefault();
        String key = "pref_ad_stats_" + type + "_" + action;
        long now = System.currentTimeMillis();
        // The count goes up only when the stored time falls on the same day as now; otherwise it
        // starts again. Example: a second Interstitial Show today reads 1 and stores 2, while the
        // first show after midnight stores 1.
        int times = DateUtil.isSameDay(now, store.getLong(key + "_time", 0L)) ? store.getInt(key, 0) + 1 : 1;
        store.putInt(key, times);
        store.putLong(key + "_time", now);
        Analytics.logEvent("AdStats_" + type + "_" + action, "times", times);
        return times;
    }
}
