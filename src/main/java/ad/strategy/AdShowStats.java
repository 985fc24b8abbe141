/*
 * Keeps per-placement ad show counters in the default PrefStore: a daily count, a lifetime count
 * and the last show time, each under a fixed key prefix plus the placement name. The daily count
 * goes back to 0 when the stored last show time is not the same day as now, and getParagraph turns
 * a count into a ten-wide bucket label for analytics.
 */
package ad.strategy;

import lib.base.utils.DateUtil;
import lib.base.utils.PrefStore;

public class AdShowStats {

    /**
     * The daily count is set back to 0 whenever DateUtil.isSameDay fails for the current time and the last show
     * time, before the count is read.
     */
    public static int getDailyShowTimes(String placementName) {
        if (!DateUtil.isSameDay(System.currentTimeMillis(), getLastShowTime(placementName))) {
            PrefStore.getDefault().putInt("pref_ad_daily_show_times_" + placementName, 0);
        }
        return PrefStore.getDefault().getInt("pref_ad_daily_show_times_" + placementName, 0);
    }

    public static int getTotalShowTimes(String placementName) {
        return PrefStore.getDefault().getInt("pref_ad_total_show_times_" + placementName, 0);
    }

    public static void recordDailyShow(String placementName) {
        if (!DateUtil.isSameDay(System.currentTimeMillis(), getLastShowTime(placementName))) {
            PrefStore.getDefault().putInt("pref_ad_daily_show_times_" + placementName, 0);
        }
        // The value written is getDailyShowTimes plus one, read after the reset. The last show
        // time is stamped only afterwards, so the next call compares against today.
        PrefStore.getDefault().putInt("pref_ad_daily_show_times_" + placementName, getDailyShowTimes(placementName) + 1);
        setLastShowTime(placementName, System.currentTimeMillis());
    }

    public static void recordTotalShow(String placementName) {
        PrefStore.getDefault().putInt("pref_ad_total_show_times_" + placementName, getTotalShowTimes(placementName) + 1);
    }

    private static void setLastShowTime(String placementName, long time) {
        PrefStore.getDefault().putLong("pref_ad_last_show_time_" + placementName, time);
    }

    private static long getLastShowTime(String placementName) {
        // With no stored time the default is now, so a placement never shown counts as same day
        // and its daily count stays at the stored default of 0.
        return PrefStore.getDefault().getLong("pref_ad_last_show_time_" + placementName, System.currentTimeMillis());
    }

    // Range of ten that contains the count, such as "11-20"
    public static String getParagraph(int times) {
        int start, end;
        // Counts that are not a multiple of ten fall into their own bucket, so 15 gives 11-20 and
        // 0 gives 1-10. An exact multiple closes its bucket, so 20 also gives 11-20.
        if (times == 0 || times % 10 != 0) {
            start = times / 10 * 10 + 1;
            end = (times / 10 + 1) * 10;
        } else {
            start = times - 9;
            end = times;
        }
        return start + "-" + end;
    }
}
