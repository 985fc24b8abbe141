/*
 * Shows a full-screen splash ad once it passes three checks, and reports every step of its life to
 * several analytics services. launch() checks a process-wide static flag, the login state and the
 * PointsManager permission, in that order, before it starts the activity. onCreate logs a chance,
 * inflates the layout and hands the ad container to SplashAdLoader with a listener. That listener
 * reports clicks, failures and shows, and closes the activity on failure or close. Both a show and
 * a failure clear the static flag, so later launch() calls return false until setEnabled(true)
 * runs. The nested Reporter spreads each event over the session recorder, the analytics trackers
 * and attribution.
 */
package com.lorvetix.cn.common.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.lorvetix.cn.R;
import com.lorvetix.cn.login.LoginActivity;
import com.ihs.app.framework.activity.HSAppCompatActivity;

import ad.strategy.AdShowStats;
import ad.strategy.AdStrategyNames;

import app.analytics.AnalyticsTracker;
import app.analytics.CoinTracker;

import app.zentalix.DecimalUtils;
import app.zentalix.PointsManager;

import adkit.attribution.AppsFlyerTracker;
import tracking.Analytics;

import adkit.ads.error.AdError;
import sdk.core.ads.model.BaseAd;
import sdk.core.ads.splash.SplashAdListener;
import sdk.core.ads.splash.SplashAdLoader;
import adkit.session.SessionTracker;

import java.util.HashMap;
import java.util.Map;

public class SplashAdActivity extends HSAppCompatActivity {

    /**
     * Process-wide switch shared by every instance; onAdShown and onAdFailed set it to false, and
     * only setEnabled can turn it back on.
     */
    public static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Returns true only when the activity was actually started, so a caller can go on with its own
     * flow on false. The flag is checked first, then login, then the points check.
     */
    public static boolean launch(Context context) {
        if (!enabled) {
            return false;
        }
        if (!LoginActivity.isLoggedIn()) {
            return false;
        } else if (!PointsManager.getInstance().canShowSplashAd()) {
            return false;
        } else {
            Intent intent = new Intent(context, SplashAdActivity.class);
            context.startActivity(intent);
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted before the layout or loader runs, so every opportunity is logged even if the ad
        // later fails.
        Reporter.trackChance();
        setContentView(R.layout.fragment_ad_splash);
        // The ad_container view is cast to RelativeLayout, so the layout must declare it as one or
        // onCreate throws ClassCastException.
        SplashAdLoader.show(this, (RelativeLayout) findViewById(R.id.ad_container), AdStrategyNames.getSplashStrategy(), AdStrategyNames.getSplashStrategy(), new SplashAdListener() {
            @Override
            public void onAdClicked(BaseAd baseAd) {
                Reporter.trackClick();
            }

            @Override
            public void onAdFailed(AdError error) {
                Reporter.trackFailure(error.getCode());
                // A failed load turns off further splash launches for the process and closes the
                // screen at once.
                setEnabled(false);
                finish();
            }

            @Override
            public void onAdClosed(BaseAd baseAd) {
                // Closing only finishes; the enabled flag was already cleared when the ad was
                // shown.
                finish();
            }

            @Override
            public void onAdShown(BaseAd baseAd) {

                // Both values are divided by 1000 and passed through a five-decimal format, then
                // parsed back to double; e.g. a raw value of 1500 becomes 1.5.
                double cpmInfo = Double.valueOf(DecimalUtils.formatFiveDecimals(baseAd.getCpmInfo() / 1000D));
                double cpm = Double.valueOf(DecimalUtils.formatFiveDecimals(baseAd.getEcpm() / 1000D));
                Reporter.trackShow(cpmInfo, cpm);
                // CoinTracker takes a float, so the per-mille eCPM is narrowed here.
                CoinTracker.recordEcpm((float) cpm);
                // Disables further launches after one successful show.
                setEnabled(false);
            }
        });
    }

    /**
     * Back is swallowed, so only an ad close or failure can end this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Each track* method only delegates to the report* method of the same event.
     */
    public static class Reporter {

        public static void trackChance() {
            reportChance();
        }

        public static void trackShow(double cpmInfo, double cpm) {
            reportShow(cpmInfo, cpm);
        }

        public static void trackFailure(int errorCode) {
            reportFailure(errorCode);
        }

        public static void trackClick() {
            reportClick();
        }

        public static void reportChance() {
            final String type = "splash";
            SessionTracker.getInstance().getRecorder().logEvent("splashad_chance");
            AnalyticsTracker.logEventAll("SplashAd_Chance", true);
            AnalyticsTracker.logEvent("TotalAd_Chance", false, "type", type);
        }

        /**
         * The show counters are recorded before they are read, so dailyTimes and lifeTimes already
         * include this show.
         */
        public static void reportShow(double cpmInfo, double cpm) {
            final String type = "splash";
            AdShowStats.recordTotalShow(type);
            AdShowStats.recordDailyShow(type);
            int dailyTimes = AdShowStats.getDailyShowTimes(type);
            int lifeTimes = AdShowStats.getTotalShowTimes(type);
            SessionTracker.getInstance().getRecorder().logEvent("splashad_show");
            AnalyticsTracker.logEvent("SplashAd_Show", true);
            AnalyticsTracker.logEvent("TotalAd_Show", false, "type", type);
            AppsFlyerTracker.trackEvent("af_splash_ad_show", null);
            Map<String, Object> map = new HashMap<>();
            map.put("ecpm", cpm);
            map.put("cpminfo", cpmInfo);
            map.put("times", dailyTimes);
            map.put("life_times", lifeTimes);
            // Show counts are bucketed by AdShowStats.getParagraph for both daily and lifetime
            // totals.
            map.put("daily_paragraph", AdShowStats.getParagraph(dailyTimes));
            map.put("life_paragraph", AdShowStats.getParagraph(lifeTimes));
            Analytics.logEvent("SplashAd_Show", map);
            // The same values go to both generic keys and splash-specific keys.
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpminfo_collection", cpmInfo);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpm_collection", cpm);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpminfo_collection_splash", cpmInfo);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpm_collection_splash", cpm);
        }

        public static void reportFailure(int errorCode) {
            String errorCodeValue = String.valueOf(errorCode);
            final String type = "splash";
            Map<String, String> map = new HashMap<>();
            map.put("code", errorCodeValue);
            map.put("type", type);
            // Only codes 28 and 29 also produce the FailShow events; every code reaches the
            // collection events below.
            if (errorCode == 28 || errorCode == 29) {
                AnalyticsTracker.logEvent("SplashAd_FailShow_Message", true, map);
                AnalyticsTracker.logEvent("TotalAd_FailShow_Message", true, map);
            }
            AnalyticsTracker.logEvent("AdErrorCode_Message_Collection", true, map);
            // This overload takes a flat array of alternating keys and values.
            Analytics.logEvent("AdErrorCode_Message_Collection", new String[]{"adtype", type, "error_code", errorCodeValue});
        }

        public static void reportClick() {
            SessionTracker.getInstance().getRecorder().logEvent("splashad_click");
            AnalyticsTracker.logEvent("SplashAd_Click", true);
            AnalyticsTracker.logEvent("TotalAd_Click", false, "type", "splash");
            AppsFlyerTracker.trackEvent("af_splash_ad_click", null);
            AppsFlyerTracker.trackEvent("af_ad_total_click", null);
            // The counts are read without being recorded, so they reflect the shows logged so far.
            int dailyTimes = AdShowStats.getDailyShowTimes("splash");
            int lifeTimes = AdShowStats.getTotalShowTimes("splash");
            Map<String, Object> map = new HashMap<>();
            map.put("dailyclick_paragraph", AdShowStats.getParagraph(dailyTimes));
            map.put("lifeclick_paragraph", AdShowStats.getParagraph(lifeTimes));
            Analytics.logEvent("SplashAd_Click", map);
        }
    }
}
