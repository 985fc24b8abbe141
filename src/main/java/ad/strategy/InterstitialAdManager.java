/*
 * Runs a second interstitial through a single shared instance on the BackFullAdStrategy placement.
 * It uses the same preload-then-show flow as FullScreenAdManager but lighter gating: a remote
 * flag, the BackFullAdConfig switch and a daily limit. preload() records whether the checks passed
 * and caches one ad, and show() uses that result once, fetches the ad and shows it with no
 * follow-up action. InterstitialAdTracker stores the caller's source in a static field at chance
 * time, because the later show, click and close events come from SDK callbacks that carry no
 * source.
 */
package ad.strategy;

import android.app.Activity;

import app.analytics.AdStatsReporter;
import app.analytics.AnalyticsTracker;
import app.analytics.CoinTracker;
import app.config.BackFullAdConfig;
import app.zentalix.DecimalUtils;

import adkit.session.SessionTracker;
import tracking.Analytics;
import sdk.cloud.config.remote.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.AcbInterstitialAd;
import net.vallara.ads.interstitialad.AcbInterstitialAdManager;

/*
 *  功能：插屏广告
 */
public class InterstitialAdManager {
    private String placementName;
    /**
     * True only after a preload whose canShow passed. show() clears it, so one preload allows one
     * attempt.
     */
    private boolean preloaded;

    private InterstitialAdManager() {
        this.preloaded = false;
        placementName = AdStrategyNames.getBackFullStrategy();
    }

    public static InterstitialAdManager getInstance() {
        return InterstitialInstanceHolder.getInstance();
    }

    /**
     * The holder class is loaded on the first getInstance call, so INSTANCE is created lazily and
     * thread-safely by JVM class initialisation.
     */
    private static class InterstitialInstanceHolder {
        private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

        private static InterstitialAdManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The gating result is decided here and kept until show() uses it, even if the daily limit
     * changes in between.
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
     * Every early return is silent. The caller gets no signal whether an ad appeared, and nothing
     * runs after close.
     */
    public void show(Activity activity, String source) {
        if (!preloaded) {
            return;
        } else {
            // Cleared before the fetch, so an empty cache still uses up this preload.
            preloaded = false;
        }

        // Also stores source for the later show, click and close events of this ad.
        InterstitialAdTracker.trackChance(source);

        List<AcbInterstitialAd> list = AcbInterstitialAdManager.getInstance().fetch(placementName, 1);
        if (list == null || list.isEmpty()) {
            return;
        }

        final AcbInterstitialAd ad = list.get(0);
        if (ad == null) {
            return;
        }
        ad.setAdListener(new AcbInterstitialAd.AcbInterstitialAdListener() {
            @Override
            public void onAdDisplayed() {
                // The same scaling as in the full-screen manager: divide by 1000 and keep five
                // decimals, so 2500 becomes 2.5.
                double cpmInfo = Double.valueOf(DecimalUtils.formatFiveDecimals(ad.getCpmInfo() / 1000.0));
                double ecpm = Double.valueOf(DecimalUtils.formatFiveDecimals(ad.getEcpm() / 1000.0));
                InterstitialAdTracker.reportShow(cpmInfo, ecpm);

                CoinTracker.recordEcpm((float) ecpm);
            }

            @Override
            public void onAdDisplayFailed(adkit.ads.error.AdError adError) {
                // A display failure only releases the ad. No close event is logged.
                releaseAd(ad);
            }

            @Override
            public void onAdClicked() {
                InterstitialAdTracker.trackClick();
            }

            @Override
            public void onAdClosed() {
                // The listener is detached and the ad released before the close is tracked.
                releaseAd(ad);
                InterstitialAdTracker.trackClose();
            }
        });
        ad.show(activity, "");

    }

    private void releaseAd(AcbInterstitialAd ad) {
        ad.setAdListener(null);
        ad.release();
    }


    /**
     * Unlike FullScreenAdManager, there is no close interval, random rate or new-user delay. Only
     * two switches and a daily cap apply.
     */
    private boolean canShow() {
        // A missing remote value reads as false and disables the ad.
        if (!AppConfig.optBoolean(false, new String[]{"Application", "BackFullAdEnabled"})) {
            return false;
        }
        if (!BackFullAdConfig.isBackFullAdEnabled()) {
            return false;
        }

        // Limited by its own back_full_interstitial counter, which this class's logShow bumps
        // alongside the shared interstitial counter.
        int dailyShowTimes = AdShowStats.getDailyShowTimes("back_full_interstitial");
        if (dailyShowTimes >= BackFullAdConfig.getMaxDayTimes()) {
            return false;
        }

        return true;
    }


    public static class InterstitialAdTracker {
        /**
         * Set when a show is logged and reset to 0 once logClose has reported the dwell time.
         */
        private static long showStartTime;

        public static void trackChance(String source) {
            setSource(source);
            logChance(source);
        }

        public static void reportShow(double cpmInfo, double ecpm) {
            logShow(cpmInfo, ecpm);
        }

        public static void trackClick() {
            logClick();
        }

        public static void trackClose() {
            logClose();
        }

        /**
         * Holds the source of the most recent trackChance call. It is overwritten on each attempt
         * and read by the show, click and close logging.
         */
        private static String source;

        private static void setSource(String value) {
            source = value;
        }

        private static void setShowStartTime(long time) {
            showStartTime = time;
        }

        private static void logChance(String source) {
            BackFullAdConfig.trackBackFullAdChance();
            AnalyticsTracker.logEvent("BackFullAd_Chance", true, "type", source);

            SessionTracker.getInstance().getRecorder().logEvent("backfullad_chance");

            Map<String, Object> analyticsParam = new HashMap<>();
            // The source is prefixed with exit in the shared analytics events, so a source of home
            // is reported as exithome.
            analyticsParam.put("interstitial_source", "exit" + source);
            Analytics.logEvent("InterstitialAd_Chance", analyticsParam);
        }

        private static void logShow(double cpmInfo, double ecpm) {
            AdShowStats.recordDailyShow("interstitial");
            AdShowStats.recordTotalShow("interstitial");

            AdShowStats.recordDailyShow("back_full_interstitial");
            AdShowStats.recordTotalShow("back_full_interstitial");
            // Read after the increments above, so the reported counts include this show.
            int dailyTimes = AdShowStats.getDailyShowTimes("interstitial");
            int times = AdShowStats.getTotalShowTimes("interstitial");
            BackFullAdConfig.trackBackFullAdShow();
            AnalyticsTracker.logEvent("BackFullAd_Show", true, "type", source);
            SessionTracker.getInstance().getRecorder().logEvent("backfullad_show");
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpminfo_collection", cpmInfo);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpm_collection", ecpm);

            SessionTracker.getInstance().getRecorder().logEventWithValue("cpminfo_collection_wire", cpmInfo);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpm_collection_wire", ecpm);

            setShowStartTime(System.currentTimeMillis());

            AdStatsReporter.reportInterstitialShow();

            Map<String, Object> analyticsParam = new HashMap<>();
            analyticsParam.put("ecpm", ecpm);
            analyticsParam.put("cpminfo", cpmInfo);
            analyticsParam.put("times", dailyTimes);
            analyticsParam.put("life_times", times);
            analyticsParam.put("interstitial_source", "exit" + source);
            analyticsParam.put("daily_paragraph", AdShowStats.getParagraph(dailyTimes));
            analyticsParam.put("life_paragraph", AdShowStats.getParagraph(times));

            Analytics.logEvent("InterstitialAd_Show", analyticsParam);
        }

        private static void logClick() {
            BackFullAdConfig.trackBackFullAdClick();
            AnalyticsTracker.logEvent("BackFullAd_Click", true, "type", source);

            SessionTracker.getInstance().getRecorder().logEvent("backfullad_click");

// ************** 点击上报参数 *********************
            AdStatsReporter.reportInterstitialClick();

            int dailyTimes = AdShowStats.getDailyShowTimes("interstitial");
            int times = AdShowStats.getTotalShowTimes("interstitial");

            Map<String, Object> analyticsParam = new HashMap<>();
            analyticsParam.put("interstitial_source", "exit" + source);
            analyticsParam.put("dailyclick_paragraph", AdShowStats.getParagraph(dailyTimes));
            analyticsParam.put("lifeclick_paragraph", AdShowStats.getParagraph(times));

            Analytics.logEvent("InterstitialAd_Click", analyticsParam);
        }

        private static void logClose() {
            // The close event is always logged. The dwell time is added only when a show start was
            // recorded.
            BackFullAdConfig.trackBackFullAdClose();
            AnalyticsTracker.logEvent("BackFullAd_Close", true, "type", source);

            if (showStartTime != 0) {
                AnalyticsTracker.logEvent("BackFullAd_UserRemain_Time", true, "time",
                        String.valueOf((System.currentTimeMillis() - showStartTime) / 1000));
                showStartTime = 0;
            }
        }
    }

}
