/*
 * Runs the InterstitialStrategy interstitial through a single shared instance. preload() evaluates
 * the gating rules in canShow and, only if they pass, caches one ad and sets the preloaded flag.
 * showOrRun() then uses that flag up, fetches the cached ad and shows it, and hands the caller's
 * Runnable to the ad callbacks so it runs after close or a display failure, or at once when
 * nothing is shown. The close time kept in PrefStore drives the minimum interval check.
 * FullScreenAdTracker sends chance, show, click and close events to several analytics sinks and
 * bumps AdShowStats counters.
 */
package ad.strategy;

import android.app.Activity;

import app.config.InterstitialAdConfig;
import app.analytics.AdStatsReporter;
import app.analytics.AnalyticsTracker;
import app.analytics.CoinTracker;
import app.zentalix.DecimalUtils;
import app.zentalix.InstallTimeProvider;

import lib.base.utils.PrefStore;

import adkit.session.SessionTracker;
import tracking.Analytics;
import sdk.cloud.config.remote.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.vallara.ads.base.AcbInterstitialAd;
import net.vallara.ads.interstitialad.AcbInterstitialAdManager;

/*
 *  功能：全屏广告
 */
public class FullScreenAdManager {
    private String placementName;
    /**
     * Supplies the single random draw per preload that is compared with the configured show rate.
     */
    private Random random;
    /**
     * Set to true only by a preload whose canShow passed. show() clears it, so each passing
     * preload allows at most one show attempt.
     */
    private boolean preloaded;

    private FullScreenAdManager() {
        this.preloaded = false;
        placementName = AdStrategyNames.getInterstitialStrategy();

        random = new Random();
    }

    public static FullScreenAdManager getInstance() {
        return FullScreenInstanceHolder.getInstance();
    }

    /**
     * The holder class is loaded on the first getInstance call, so INSTANCE is built lazily, and
     * JVM class initialisation makes that creation thread-safe.
     */
    private static class FullScreenInstanceHolder {
        private static final FullScreenAdManager INSTANCE = new FullScreenAdManager();

        private static FullScreenAdManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The gating decision is taken here, not at show time. A later show uses this result even if
     * the interval or daily limit has changed since the preload.
     */
    public void preload() {
        if (!canShow()) {
            preloaded = false;
            return;
        } else {
            preloaded = true;
        }

        int cacheSize = 1;
        AcbInterstitialAdManager.getInstance().preload(cacheSize, placementName);
    }

    /**
     * If no ad is shown, run executes here at once. If one is shown, run is deferred to
     * onAdClosed, or to the failure callback when the display fails.
     */
    public void showOrRun(Activity activity, String source, Runnable run) {
        // show returns true only once ad.show has been called, and from then on the ad callbacks
        // own run, so run executes exactly once on either path.
        boolean shown = show(activity, source, run);
        if (!shown && run != null) {
            run.run();
        }
    }

    private boolean show(Activity activity, String source, Runnable run) {
        if (!preloaded) {
            return false;
        } else {
            // The flag is cleared before the fetch, so an empty cache still uses up the preload,
            // and a new preload is needed before the next attempt.
            preloaded = false;
        }

        // A chance is logged for every attempt that passed preload gating, even when the cache
        // turns out empty.
        FullScreenAdTracker.trackChance(source);

        List<AcbInterstitialAd> list = AcbInterstitialAdManager.getInstance().fetch(placementName, 1);
        if (list == null || list.isEmpty()) {
            return false;
        }

        final AcbInterstitialAd ad = list.get(0);
        if (ad == null) {
            return false;
        }
        ad.setAdListener(new AcbInterstitialAd.AcbInterstitialAdListener() {
            @Override
            public void onAdDisplayed() {
                // The SDK values are divided by 1000, formatted to five decimals and parsed back.
                // For example, a CPM of 2500 becomes 2.5.
                double cpmInfo = Double.parseDouble(DecimalUtils.formatFiveDecimals(ad.getCpmInfo() / 1000.0));
                double ecpm = Double.parseDouble(DecimalUtils.formatFiveDecimals(ad.getEcpm() / 1000.0));
                FullScreenAdTracker.trackShow(cpmInfo, ecpm, source);
                CoinTracker.recordEcpm((float) ecpm);
            }

            @Override
            public void onAdDisplayFailed(adkit.ads.error.AdError adError) {
                // On a display failure the ad is released and run still executes so the caller's
                // flow continues. No close time is recorded and no close event is logged, so the
                // interval check is not restarted.
                releaseAd(ad);
                if (run != null) {
                    run.run();
                }
            }

            @Override
            public void onAdClicked() {
                FullScreenAdTracker.trackClick(source);
            }

            @Override
            public void onAdClosed() {
                // The close time is stored before run executes. A preload started from inside run
                // therefore already sees the new interval and is blocked by it.
                releaseAd(ad);

                FullScreenAdTimer.recordClosed();

                if (run != null) {
                    run.run();
                }
                FullScreenAdTracker.trackClose();
            }
        });
        ad.show(activity, "");
        return true;
    }

    private void releaseAd(AcbInterstitialAd ad) {
        ad.setAdListener(null);
        ad.release();
    }


    /**
     * Each check returns false at the first failure, in this order: remote switch, config switch,
     * close interval, daily limit, random rate and new-user delay.
     */
    private boolean canShow() {
        // The default is false, so a missing remote value disables the ad.
        if (!AppConfig.optBoolean(false, new String[]{"Application", "FullScreenAdEnabled"})) {
            return false;
        }

        if (!InterstitialAdConfig.isAdSwitchOn()) {
            return false;
        }

        long lastClosedTime = FullScreenAdTimer.getLastClosedTime();
        // The last close time defaults to 0, so the first check passes. With a 60000 ms interval
        // and a close 30 s ago, 30000 < 60000 blocks the ad.
        if (System.currentTimeMillis() - lastClosedTime < InterstitialAdConfig.getIntervalMillis()) {
            return false;
        }

        // Uses the normal_interstitial counter, which only this class's logShow bumps, so
        // back-navigation ads do not use up this limit.
        int dailyTimes = AdShowStats.getDailyShowTimes("normal_interstitial");
        if (dailyTimes >= InterstitialAdConfig.getDailyTimes()) {
            return false;
        }

        float rate = InterstitialAdConfig.getShowRate();
        float randomRate = random.nextFloat();
        // nextFloat is in [0, 1) and the ad passes when the draw is at or below the rate. A rate
        // of 0.3 passes about 30% of preloads, and a rate of 1 always passes.
        if (randomRate > rate) {
            return false;
        }

        long installTime = InstallTimeProvider.getInstallTime();
        long duration = System.currentTimeMillis() - installTime;
        int minutes = AppConfig.getInt("Application", "InterstitialAd", "NewUserShowTime");
        // With NewUserShowTime at 10, the ad stays blocked until 600000 ms have passed since
        // install time.
        if (duration < TimeUnit.MINUTES.toMillis(minutes)) {
            return false;
        }

        return true;
    }


    /**
     * Persists when an ad was last closed under ad_last_closed_time. A missing value reads as 0.
     */
    private static class FullScreenAdTimer {
        /**
         * PrefStore.getDefault is captured once, when the nested class is initialised.
         */
        private static PrefStore prefStore = PrefStore.getDefault();

        private static void recordClosed() {
            prefStore.putLong("ad_last_closed_time", currentTime());
        }

        private static long getLastClosedTime() {
            return prefStore.getLong("ad_last_closed_time", 0L);
        }

        private static long currentTime() {
            return System.currentTimeMillis();
        }
    }


    public static class FullScreenAdTracker {
        /**
         * Set when a show is logged and reset to 0 after the close is measured. While it is 0,
         * logClose skips the dwell-time event.
         */
        private static long showStartTime;

        private static void logChance(String source) {
            InterstitialAdConfig.trackInterstitialChance();
            AnalyticsTracker.logEvent("InterstitialAd_Chance", true);
            AnalyticsTracker.logEvent("TotalAd_Chance", false, "type", "interstitial");
            SessionTracker.getInstance().getRecorder().logEvent("interstitialad_chance");
            Analytics.logEvent(
                    "InterstitialAd_Chance",
                    new String[]{"interstitial_source", source}
            );
        }

        private static void logShow(double cpminfo, double ecpm, String source) {
            // Both the shared interstitial counters and the normal_interstitial counters are
            // bumped. The counts are read only afterwards, so the first show of a day reports
            // times 1 and daily_paragraph 1-10.
            AdShowStats.recordDailyShow("interstitial");
            AdShowStats.recordTotalShow("interstitial");

            AdShowStats.recordDailyShow("normal_interstitial");
            AdShowStats.recordTotalShow("normal_interstitial");
            int dailyTimes = AdShowStats.getDailyShowTimes("interstitial");
            int times = AdShowStats.getTotalShowTimes("interstitial");
            InterstitialAdConfig.trackInterstitialShow();

            AnalyticsTracker.logEvent("InterstitialAd_Show", true);
            AnalyticsTracker.logEvent("TotalAd_Show", false, "type", "interstitial");

            SessionTracker.getInstance().getRecorder().logEvent("interstitialad_show");

// ************** 展示上报参数 *********************
            AdStatsReporter.reportInterstitialShow();

            SessionTracker.getInstance().getRecorder().logEventWithValue("cpminfo_collection", cpminfo);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpm_collection", ecpm);

            SessionTracker.getInstance().getRecorder().logEventWithValue("cpminfo_collection_wire", cpminfo);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpm_collection_wire", ecpm);

            // Marks the start of the dwell time that logClose reports.
            setShowStartTime(System.currentTimeMillis());

            Map<String, Object> analyticsParam = new HashMap<>();
            analyticsParam.put("ecpm", ecpm);
            analyticsParam.put("cpminfo", cpminfo);
            analyticsParam.put("times", dailyTimes);
            analyticsParam.put("life_times", times);
            analyticsParam.put("interstitial_source", source);
            analyticsParam.put("daily_paragraph", AdShowStats.getParagraph(dailyTimes));
            analyticsParam.put("life_paragraph", AdShowStats.getParagraph(times));
            Analytics.logEvent(
                    "InterstitialAd_Show",
                    analyticsParam
            );
        }

        private static void logClick(String source) {
            SessionTracker.getInstance().getRecorder().logEvent("interstitialad_click");

// ************** 点击上报参数 *********************
            AdStatsReporter.reportInterstitialClick();

            InterstitialAdConfig.trackInterstitialClick();
            AnalyticsTracker.logEvent("InterstitialAd_Click", true);
            AnalyticsTracker.logEvent("TotalAd_Click", false, "type", "interstitial");

            // The click payload buckets the current show counts, not a click count.
            int dailyTimes = AdShowStats.getDailyShowTimes("interstitial");
            int times = AdShowStats.getTotalShowTimes("interstitial");

            Map<String, Object> analyticsParam = new HashMap<>();
            analyticsParam.put("interstitial_source", source);
            analyticsParam.put("dailyclick_paragraph", AdShowStats.getParagraph(dailyTimes));
            analyticsParam.put("lifeclick_paragraph", AdShowStats.getParagraph(times));
            Analytics.logEvent(
                    "InterstitialAd_Click",
                    analyticsParam
            );
        }

        private static void logClose() {
            if (showStartTime != 0) {
                // Integer division gives whole seconds, so 95400 ms reports 95.
                long time = (System.currentTimeMillis() - showStartTime) / 1000;
                AnalyticsTracker.logEvent("Interstitial_Ad_UserRemain_Time", true, "time",
                        String.valueOf(time));
                Analytics.logEvent("Interstitial_Ad_UserRemain_Time", "remain_time", time);
                // Reset so a second close without a new show does not log a dwell time again.
                showStartTime = 0;
            }
        }

        private static void setShowStartTime(long time) {
            showStartTime = time;
        }

        public static void trackClick(String source) {
            logClick(source);
        }

        public static void trackChance(String source) {
            logChance(source);
        }

        public static void trackShow(double cpmInfo, double ecpm, String source) {
            logShow(cpmInfo, ecpm, source);
        }

        public static void trackClose() {
            logClose();
        }

    }
}
