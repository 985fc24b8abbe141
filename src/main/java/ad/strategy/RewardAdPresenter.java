/*
 * Shows a rewarded ad for one reward type and reports what happens to it. show() logs an ad
 * chance, frees any earlier loader or ad, and lays a loading view over the container. It then
 * shows a cached ad, or loads one and shows it when it arrives. Once shown, the ad's listener
 * passes each callback on to an optional AdListenerAdapter and records analytics through the
 * static RewardAdStats helpers, which keep persistent counters in PrefStore. showAd fills cpmInfo
 * and ecpm, which onAdShown later passes to the show tracking.
 */
package ad.strategy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.http.api.bean.ReportAdShowBonusDogBean;

import adkit.ads.RewardedAd;
import adkit.ads.error.AdError;
import adkit.ads.rewarded.RewardedAdLoader;
import adkit.ads.rewarded.RewardedAdManager;
import adkit.attribution.AppsFlyerTracker;
import adkit.session.SessionTracker;
import app.analytics.AdStatsReporter;
import app.analytics.AnalyticsTracker;
import app.analytics.CoinTracker;
import app.net.api.FortuneApi;
import app.http.callback.ApiCallback;
import app.zentalix.DecimalUtils;
import app.zentalix.PointsManager;
import lib.main.app.progress.ProgressTracker;
import logging.Logger;
import tracking.Analytics;
import lib.thread.main.DelayHelper;
import lib.base.utils.PrefStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Shows a reward ad over a loading view and reports its lifecycle events.
 */
public class RewardAdPresenter {

    public Activity activity;
    public RewardedAd rewardAd;
    /**
     * Holds the loader of a pending request so release() can cancel it before a new show starts.
     */
    public RewardedAdLoader adLoader;
    public ViewGroup container;
    public int adType;
    /**
     * Strategy name picked in the constructor; used for the cache lookup, for loader creation and
     * for the preload after close.
     */
    public String placementId;

    /**
     * Stateless static helpers; their persistent values live in the default PrefStore under fixed
     * keys.
     */
    public static class RewardAdStats {

        /**
         * Returns 0 when no show was ever stored, which trackRemainTime treats as the first show.
         */
        public static long getLastShowTime() {
            return PrefStore.getDefault().getLong("pref_key_last_reward_ad_show_time", 0L);
        }

        public static void setLastShowTime(long time) {
            PrefStore.getDefault().putLong("pref_key_last_reward_ad_show_time", time);
        }

        /**
         * Reports the time elapsed since the previous reward ad show and stores the current time.
         */
        public static void trackRemainTime() {
            // Example: a previous show 125000 ms ago truncates to 2 minutes, reported as "2" and
            // as 120 seconds, so sub-minute detail is lost in both events.
            long time = System.currentTimeMillis();
            long lastShowTime = getLastShowTime();
            long difference;
            if (lastShowTime != 0) {
                difference = TimeUnit.MILLISECONDS.toMinutes(time - lastShowTime);
            } else {
                difference = 0;
            }
            AnalyticsTracker.logEvent("FensaRix_Show_Time", true, "time",
                    String.valueOf(difference));
            Analytics.logEvent("FensaRix_Show_Time", "remain_time",
                    TimeUnit.MINUTES.toSeconds(difference));
            // Stored after reporting, so the next call measures from this show.
            setLastShowTime(time);
        }

        /**
         * Called from onAdShown with price set to cpmInfo and priceInfo set to ecpm. The daily and
         * total counts are recorded before they are read, so dailyTimes and totalTimes include
         * this show.
         */
        public static void trackShow(int adType, double price, double priceInfo) {
            AdShowStats.recordDailyShow("reward");
            AdShowStats.recordTotalShow("reward");

            String nextEventType;
            // Types 1004 and 1005 are the same ones for which the constructor picks the hongbao
            // strategy.
            if (adType == 1004 || adType == 1005) {
                nextEventType = "red_packed_reward";
            } else {
                nextEventType = "normal_reward";
            }
            AdShowStats.recordDailyShow(nextEventType);
            AdShowStats.recordTotalShow(nextEventType);

            int dailyTimes = AdShowStats.getDailyShowTimes("reward");
            int totalTimes = AdShowStats.getTotalShowTimes("reward");

            String type = getRewardSource(adType);
            // The variable is reused here for the show event name after serving as the counter key
            // above.
            nextEventType = "RewardAd_Show";

            Map<String, String> nextParams = new HashMap<>();
            nextParams.put("type", type);
            AnalyticsTracker.logEvent(nextEventType, true, nextParams);
            AnalyticsTracker.logEvent("TotalAd_Show", false, "type", "reward");
            AppsFlyerTracker.trackEvent("af_reward_ad_show", null);
            SessionTracker.getInstance().getRecorder().logEvent("rewardad_show");

            AdStatsReporter.reportShow();

            HashMap<String, Object> analyticsParams = new HashMap<>();
            analyticsParams.put("reward_source", type);
            analyticsParams.put("ecpm", priceInfo);
            analyticsParams.put("cpminfo", price);
            analyticsParams.put("times", dailyTimes);
            analyticsParams.put("life_times", totalTimes);
            analyticsParams.put("daily_paragraph", AdShowStats.getParagraph(dailyTimes));
            analyticsParams.put("life_paragraph", AdShowStats.getParagraph(totalTimes));
            Analytics.logEvent(nextEventType, analyticsParams);
            // A separate lifetime counter from the AdShowStats totals; it is incremented and then
            // read back for the milestone checks.
            PrefStore.getDefault().putInt("pref_reward_ad_show_times", PrefStore.getDefault().getInt("pref_reward_ad_show_times", 0) + 1);

            int showtimes = PrefStore.getDefault().getInt("pref_reward_ad_show_times", 0);

            // Each milestone is logged once, on the show that reaches it.
            if (showtimes == 5) {
                AnalyticsTracker.logEvent("af_reward_adshow_5", true);
                AppsFlyerTracker.trackEvent("af_reward_adshow_5", null);
            }

            if (showtimes == 10) {
                AnalyticsTracker.logEvent("af_reward_adshow_10", true);
                AppsFlyerTracker.trackEvent("af_reward_adshow_10", null);
            }

            if (showtimes == 15) {
                AnalyticsTracker.logEvent("af_reward_adshow_15", true);
                AppsFlyerTracker.trackEvent("af_reward_adshow_15", null);
            }

            if (showtimes == 20) {
                AnalyticsTracker.logEvent("af_reward_adshow_20", true);
                AppsFlyerTracker.trackEvent("af_reward_adshow_20", null);
            }

            // Also overwrites the last show time, so it must run exactly once per show for the
            // interval to be right.
            trackRemainTime();
            // Both price values go to four recorder keys, general and reward-specific.
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpminfo_collection", price);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpm_collection", priceInfo);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpminfo_collection_reward", price);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpm_collection_reward", priceInfo);
        }

        /**
         * The paragraph values are built from show counts, not click counts, because only show
         * counts are read here.
         */
        public static void trackClick(int adType) {
            String type = getRewardSource(adType);
            Map<String, String> nextParams = new HashMap<>();
            nextParams.put("type", type);
            AnalyticsTracker.logEvent("RewardAd_Click", true, nextParams);
            AnalyticsTracker.logEvent("TotalAd_Click", false, "type", "reward");
            AppsFlyerTracker.trackEvent("af_reward_ad_click", null);
            AppsFlyerTracker.trackEvent("af_ad_total_click", null);
            SessionTracker.getInstance().getRecorder().logEvent("rewardad_click");

            AdStatsReporter.reportClick();

            int dailyTimes = AdShowStats.getDailyShowTimes("reward");
            int totalTimes = AdShowStats.getTotalShowTimes("reward");
            HashMap<String, Object> analyticsParams = new HashMap<>();
            analyticsParams.put("reward_source", type);
            analyticsParams.put("dailyclick_paragraph", AdShowStats.getParagraph(dailyTimes));
            analyticsParams.put("lifeclick_paragraph", AdShowStats.getParagraph(totalTimes));
            Analytics.logEvent("RewardAd_Click", analyticsParams);
        }

        public static void trackReward(int adType) {
            String type = getRewardSource(adType);
            Map<String, String> nextParams = new HashMap<>();
            nextParams.put("type", type);
            AnalyticsTracker.logEvent("RewardAd_Reward", true, nextParams);
            // The String array is passed as alternating key and value.
            Analytics.logEvent("RewardAd_Reward", new String[]{"reward_source", type});
        }

        public static void trackError(int errorCode) {
            String code = String.valueOf(errorCode);
            Map<String, String> nextParams = new HashMap<>();
            nextParams.put("code", code);
            nextParams.put("type", "reward");
            // Codes 28 and 29 are also logged as failed shows; every code, these included, goes to
            // the collection event.
            if (errorCode == 28 || errorCode == 29) {
                AnalyticsTracker.logEvent("RewardAd_FailShow_Message", true, nextParams);
                AnalyticsTracker.logEvent("TotalAd_FailShow_Message", true, nextParams);
            }

            AnalyticsTracker.logEvent("AdErrorCode_Message_Collection", true, nextParams);
            Analytics.logEvent("AdErrorCode_Message_Collection",
                    new String[]{"adtype", "reward", "error_code", code});
        }

        /**
         * The state comes from the presenter's rewarded flag at close time: "reward" if onRewarded
         * ran after the last show, otherwise "fail".
         */
        public static void trackClose(boolean rewarded) {
            String state;
            if (rewarded) {
                state = "reward";
            } else {
                state = "fail";
            }
            Map<String, String> nextParams = new HashMap<>();
            nextParams.put("type", state);
            AnalyticsTracker.logEvent("RewardAd_Close", true, nextParams);
            Analytics.logEvent("RewardAd_Close", new String[]{"reward_state", state});
        }

        public static void trackChance(int adType) {
            String type = getRewardSource(adType);
            Map<String, String> nextParams = new HashMap<>();
            nextParams.put("type", type);
            AnalyticsTracker.logEvent("RewardAd_Chance", true, nextParams);
            AnalyticsTracker.logEvent("TotalAd_Chance", false, "type", "reward");
            SessionTracker.getInstance().getRecorder().logEvent("rewardad_chance");
            Analytics.logEvent("RewardAd_Chance", new String[]{"reward_source", type});
        }

        /**
         * Maps a reward type to its analytics label; any value not listed, negatives included,
         * gives "other". Example: 7 gives "upgrade", 3 gives "other".
         */
        public static String getRewardSource(int adType) {
            String type;
            switch (adType) {
                case 2:
                    type = "treasurehunt";
                    break;
                case 4:
                    type = "boost";
                    break;
                case 7:
                    type = "upgrade";
                    break;
                case 11:
                    type = "occupyprop";
                    break;
                case 12:
                    type = "suspendedbox";
                    break;
                case 13:
                    type = "offline";
                    break;
                case 16:
                    type = "dailysign";
                    break;
                case 26:
                    type = "treasurprise";
                    break;
                case 29:
                    type = "newsaward";
                    break;
                case 100:
                    type = "dailytask";
                    break;
                case 200:
                    type = "gametask";
                    break;
                case 1000:
                    type = "freeupgrade";
                    break;
                case 1001:
                    type = "freereceive";
                    break;
                case 1002:
                    type = "cashcenterreward";
                    break;
                case 1003:
                    type = "cashcenterchance";
                    break;
                case 1004:
                    type = "packetrain";
                    break;
                case 1005:
                    type = "redpacket_activity";
                    break;
                case 1006:
                    type = "unlock";
                    break;
                case 1007:
                    type = "pretreasure";
                    break;
                default:
                    type = "other";
                    break;
            }
            return type;
        }
    }

    /**
     * The placement is fixed here, so assigning the public adType later changes the reported
     * source but not the strategy used.
     */
    public RewardAdPresenter(Activity activity, ViewGroup container, int adType) {
        this.activity = activity;
        this.container = container;
        this.adType = adType;
        String strategy;
        if (adType == 1004 || adType == 1005) {
            strategy = AdStrategyNames.getHongbaoRewardStrategy();
        } else {
            strategy = AdStrategyNames.getRewardStrategy();
        }
        placementId = strategy;
    }

    public RewardAdPresenter(Activity activity, int adType) {
        // Uses the window's decor view as the container, so the loading view covers the whole
        // window.
        this(activity, (ViewGroup) activity.getWindow().getDecorView(), adType);
    }

    public AdListenerAdapter listener;

    /**
     * Reset on show and on failure, set on reward, and read on close to choose the close state.
     */
    public boolean rewarded = false;

    /**
     * Each callback notifies the external listener first and then does its own tracking.
     */
    public RewardedAd.Listener adListener = new RewardedAd.Listener() {

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }

            RewardAdStats.trackClick(adType);
        }

        @Override
        public void onAdShown() {
            if (listener != null) {
                listener.onAdShown();
            }

            // Cleared so a reward from an earlier ad does not count for this one.
            rewarded = false;
            RewardAdStats.trackShow(adType, cpmInfo, ecpm);

            // ecpm is narrowed to float for the coin tracker.
            CoinTracker.recordEcpm((float) ecpm);

        }

        @Override
        public void onAdFailed(AdError errorCode) {
            if (listener != null) {
                listener.onAdFailed(errorCode);
            }

            rewarded = false;
        }

        @Override
        public void onRewarded(int amount) {
            if (listener != null) {
                listener.onRewarded(amount);
            }

            rewarded = true;

            RewardAdStats.trackReward(adType);
            reportBonusDog();
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onAdClosed();
            }

            // Preloads one ad for the same placement after each close so a later show() can find
            // it in the cache.
            RewardedAdManager.getInstance().preload(1, placementId);
            RewardAdStats.trackClose(rewarded);
        }

        // A failed request and a non-zero response code both end in the empty onFailure, so
        // nothing happens. Progress goes to ProgressTracker and the listener only when a listener
        // is set.
        public final void reportBonusDog() {
            FortuneApi.getInstance().reportAdShowBonusDog(1, new
                    ApiCallback<ReportAdShowBonusDogBean>() {
                        @Override
                        public void onFailure(String message) {

                        }

                        @Override
                        public void onSuccess(ReportAdShowBonusDogBean data) {
                            if (data.getCode() != 0) {
                                onFailure(data.getMessage());
                            } else {
                                if (listener != null) {
                                    float progress = data.getData().getBonus_dog_progress();
                                    ProgressTracker.updateProgress(progress);
                                    listener.onBonusProgress(progress);
                                }
                            }
                        }
                    });
        }

    };

    public void setListener(AdListenerAdapter listener) {
        this.listener = listener;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public View adView;

    /**
     * Inflates the loading view once and reuses it. Detaching it from any current parent first
     * avoids the exception Android throws when adding a view that already has a parent.
     */
    public final void addAdView() {
        if (adView == null) {
            adView = LayoutInflater.from(activity).inflate(R.layout.view_ad_loading, container,
                    false);
        }

        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }

        container.addView(adView);
    }

    /**
     * Removes the view from this container only; a view moved elsewhere stays there.
     */
    public final void removeAdView() {
        if (adView == null) {
            return;
        }

        container.removeView(adView);
    }

    /**
     * A null ad is ignored. The listener is attached before show() so no callback is missed.
     */
    public final void showAd(RewardedAd ad) {
        if (ad == null) {
            return;
        }

        rewardAd = ad;

        rewardAd.setListener(adListener);
        rewardAd.show(activity, "");

        // Example: a getCpmInfo of 2500 gives 2.5, which the five-decimal formatting and parse
        // leave as 2.5.
        cpmInfo = rewardAd.getCpmInfo() / 1000.0;
        cpmInfo = Double.parseDouble(DecimalUtils.formatFiveDecimals(cpmInfo));

        ecpm = rewardAd.getEcpm() / 1000.0;
        ecpm = Double.parseDouble(DecimalUtils.formatFiveDecimals(ecpm));
        // Reported once per ad passed to this method.
        PointsManager.getInstance().reportTaskStep(14);
    }

    /**
     * Requests one ad and shows the first one received.
     */
    public final void loadAd() {
        adLoader = RewardedAdManager.getInstance().createLoader(placementId);

        adLoader.load(1, new RewardedAdLoader.LoadListener() {

            @Override
            public void onAdsReceived(RewardedAdLoader loader, List<RewardedAd> ads) {
                // On an empty list nothing is shown; removing the loading view is left to
                // onLoadFinished.
                if (ads.isEmpty()) {
                    Logger.log("Load reward ad successfully, But the " + "list is empty!!!");
                    return;
                }

                showAd(ads.get(0));
            }

            @Override
            public void onLoadFinished(RewardedAdLoader loader, AdError errorCode) {
                // On error the loading view goes at once and the failure is reported. On success
                // its removal is delayed so it stays up while the ad opens.
                if (errorCode != null) {
                    RewardAdStats.trackError(errorCode.getCode());

                    removeAdView();

                    if (listener != null) {
                        listener.onAdFailed(errorCode);
                    }
                } else {
                    removeAdViewDelayed();
                }
            }

        });
    }

    /**
     * Removes the loading view after one second.
     */
    public final void removeAdViewDelayed() {
        // The delay is 1000 ms.
        DelayHelper.postDelayed(this::removeAdView, 1000);
    }

    /**
     * Order matters: release() runs first so an earlier loader cannot deliver an ad into this
     * show, then the loading view is added before any ad is shown.
     */
    public void show() {
        RewardAdStats.trackChance(adType);

        release();

        addAdView();

        List<RewardedAd> ads = RewardedAdManager.getInstance().getCachedAds(placementId, 1);
        // A null or empty cache both fall back to a network load.
        if ((ads == null) || (ads.isEmpty())) {
            loadAd();
        } else {
            showAd(ads.get(0));
            // The cached path shows the ad right away but still keeps the loading view for one
            // second.
            removeAdViewDelayed();
        }
    }

    /**
     * Cancels a pending load, releases the current ad and clears both, so nothing from an earlier
     * attempt remains.
     */
    public void release() {
        if (adLoader != null) {
            adLoader.cancel();
            adLoader = null;
        }

        if (rewardAd != null) {
            rewardAd.release();
            rewardAd = null;
        }
    }

    public double cpmInfo; // reported CPM info divided by 1000
    public double ecpm; // reported eCPM divided by 1000
}
