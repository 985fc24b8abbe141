/*
 * Shows an express ad inside a caller-given FrameLayout, with loading and error placeholders. The
 * first show() inflates a frame layout into parentLayout and builds an AcbExpressAdView on the
 * ExpressStrategy placement. Its custom layout registers only the view ids found in the custom
 * layout resource. Later show() calls reuse that view and just reload it. A successful load
 * reveals the ad container, a failure shows an error view whose click calls show() again, and both
 * outcomes preload one more ad. destroy() tears the view down so the next show() rebuilds it.
 * NativeAdTracker logs chance, show, click and failure events tagged with static type and occasion
 * values.
 */
package ad.strategy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.lorvetix.cn.R;

import app.analytics.AdStatsReporter;
import app.analytics.AnalyticsTracker;
import app.analytics.CoinTracker;
import app.config.InterstitialAdConfig;
import app.zentalix.DecimalUtils;
import app.zentalix.DensityConverter;

import adkit.ads.error.AdError;
import adkit.session.SessionTracker;
import tracking.Analytics;
import adkit.attribution.AppsFlyerTracker;

import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.expressad.AcbCustomLayout;
import net.vallara.ads.expressad.AcbExpressAdManager;
import net.vallara.ads.expressad.AcbExpressAdView;

/*
 *  功能：信息流广告显示器
 */
public class NativeAdPresenter {

    private Context context;
    /**
     * Null until the first show() and again after destroy(). createAdView is called only while it
     * is null.
     */
    private AcbExpressAdView expressAdView;
    /**
     * Found in the inflated frame by R.id.ad_container. The ad view is added to it and its
     * visibility is switched while loading.
     */
    private FrameLayout adContainer;
    /**
     * Placeholders found in the inflated frame by R.id.ad_loading and R.id.ad_error. At most one
     * of them is visible at a time.
     */
    private View loadingView, errorView;
    /**
     * Built once in createAdView and passed to every loadAd call.
     */
    private AcbExpressAdView.AcbExpressAdLoadListener adListener;
    /**
     * Layout used for the ad's own content and for sizing the ad view's height. layoutResId is the
     * outer frame holding the container and placeholders.
     */
    private int customLayoutResId;
    private FrameLayout parentLayout;
    private int layoutResId;

    /**
     * Uses native_ad_frame as the outer frame and native_ad_custom as the ad content layout.
     */
    public NativeAdPresenter(Context context, FrameLayout parentLayout) {
        this(context, parentLayout, R.layout.native_ad_frame, R.layout.native_ad_custom);
    }

    public NativeAdPresenter(Context context, FrameLayout parentLayout, @LayoutRes int customLayoutResId) {
        this(context, parentLayout, R.layout.native_ad_frame, customLayoutResId);
    }

    public NativeAdPresenter(Context context, FrameLayout parentLayout, @LayoutRes int layoutResId, @LayoutRes int customLayoutResId) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.layoutResId = layoutResId;
        this.customLayoutResId = customLayoutResId;
    }

    /**
     * Releases the ad view and the layout inflated into parentLayout. The next show() call builds
     * new ones.
     */
    public void destroy() {
        // Nothing happens when no view exists yet. Otherwise removeAllViews clears every child of
        // parentLayout, including anything the caller added besides the inflated frame.
        if (expressAdView != null) {
            expressAdView.destroy();
            expressAdView = null;
            parentLayout.removeAllViews();
        }
    }

    private AcbExpressAdView createAdView() {
        // With a non-null root, inflate attaches the frame to parentLayout and returns
        // parentLayout itself, so the lookups below search the whole parent.
        View root = LayoutInflater.from(context).inflate(layoutResId, parentLayout);
        adContainer = root.findViewById(R.id.ad_container);

        AcbExpressAdView adView = new AcbExpressAdView(context, AdStrategyNames.getExpressStrategy(), "");

        //custom layout
        AcbCustomLayout customLayout = new AcbCustomLayout(customLayoutResId);

        // Inflated without a parent only to test which ids exist. Only ids present in the custom
        // layout are registered with customLayout.
        View layout = LayoutInflater.from(context).inflate(customLayoutResId, null);
        if (layout.findViewById(R.id.express_ad_title) != null) {
            customLayout.setTitleId(R.id.express_ad_title);
        }
        if (layout.findViewById(R.id.express_ad_body) != null) {
            customLayout.setBodyId(R.id.express_ad_body);
        }
        if (layout.findViewById(R.id.express_ad_image) != null) {
            customLayout.setImageId(R.id.express_ad_image);
        }
        if (layout.findViewById(R.id.express_ad_icon) != null) {
            customLayout.setIconId(R.id.express_ad_icon);
        }
        if (layout.findViewById(R.id.express_ad_action) != null) {
            customLayout.setActionId(R.id.express_ad_action);
        }

        adView.setCustomLayout(customLayout);

        adView.setExpressAdViewListener(new AcbExpressAdView.AcbExpressAdViewListener() {
            @Override
            public void onAdClicked(AcbExpressAdView acbExpressAdView) {
                NativeAdTracker.trackClick();
            }

            @Override
            public void onAdShown(AcbExpressAdView acbExpressAdView) {
                double cpm = Double.parseDouble(DecimalUtils.formatFiveDecimals(acbExpressAdView.getAdDisplayedCpmInfo() / 1000.0));
                double ecpm = Double.parseDouble(DecimalUtils.formatFiveDecimals(acbExpressAdView.getAdDisplayedEcpm() / 1000.0));
                NativeAdTracker.trackShow(cpm, ecpm);
            }
        });

        //auto switch ad
        adView.setAutoSwitchAd(0);

        //set ad layout
        int adContainerHeight = DensityConverter.getLayoutHeight(customLayoutResId);
        // The width fills the container, and the height is what DensityConverter derives from the
        // custom layout resource.
        adContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adContainerHeight));


        //set loading layout
        loadingView = root.findViewById(R.id.ad_loading);
        errorView = root.findViewById(R.id.ad_error);
        // Tapping the error view retries through show(), which logs a new chance and reloads the
        // existing ad view.
        errorView.setOnClickListener(view -> show());

        adListener = new AcbExpressAdView.AcbExpressAdLoadListener() {
            @Override
            public void onAdLoaded(AcbExpressAdView acbExpressAdView, float v) {
                // The loaded view is resumed before the container is made visible.
                acbExpressAdView.resume();
                showAdContainer();

                // Both load outcomes end by caching one more ad for the next request.
                NativeAdPresenter.preloadFor(NativeAdPresenter.this);
            }

            @Override
            public void onAdLoadFailed(AcbExpressAdView acbExpressAdView, AdError adError) {
                // A null error is reported with code 0.
                int errorCode = adError != null ? adError.getCode() : 0;
                NativeAdTracker.trackFail(errorCode);
                NativeAdPresenter.showErrorFor(NativeAdPresenter.this);

                NativeAdPresenter.preloadFor(NativeAdPresenter.this);
            }
        };

        return adView;
    }

    private static void preloadFor(NativeAdPresenter presenter) {
        presenter.preload();
    }

    private static void showErrorFor(NativeAdPresenter presenter) {
        presenter.showError();
    }


    private void preload() {
        int cacheSize = 1;
        AcbExpressAdManager.getInstance().preload(cacheSize, AdStrategyNames.getExpressStrategy());
    }

    public void show() {
        // A chance is logged on every call, including retries from the error view.
        NativeAdTracker.trackChance();

        if (expressAdView == null) {
            expressAdView = createAdView();
        }

        showLoading();
        // Each call loads again with the same listener, whether the view is new or reused.
        expressAdView.loadAd(adListener);
    }


    private void showLoading() {
        // INVISIBLE keeps the container's layout space while hiding it, whereas GONE removes the
        // placeholders from layout.
        adContainer.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showAdContainer() {
        adContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showError() {
        adContainer.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }


    public static class NativeAdTracker {

        private static void logChance() {
            Map<String, String> analyticsParam = new HashMap<>();
            // type and occasion are static and null until their setters run. String concatenation
            // then yields the text null in scene.
            analyticsParam.put("type", type);
            analyticsParam.put("occasion", occasion);
            analyticsParam.put("scene", type + occasion);
            AnalyticsTracker.logEvent("NativeAd_Chance", true, analyticsParam);
            AnalyticsTracker.logEvent("TotalAd_Chance", false, "type", "native");
            Analytics.logEvent("NativeAd_Chance", new String[]{"native_source", type, "occasion", occasion});

            InterstitialAdConfig.trackNativeChance();

            SessionTracker.getInstance().getRecorder().logEvent("nativead_chance");
        }

        private static void logShow(double cpminfo, double ecpm) {
            // Only native counters are bumped here. They are read right after, so the first show
            // of a day reports times 1 and daily_paragraph 1-10.
            AdShowStats.recordDailyShow("native");
            AdShowStats.recordTotalShow("native");
            int dailyTimes = AdShowStats.getDailyShowTimes("native");
            int lifeTimes = AdShowStats.getTotalShowTimes("native");
            Map<String, String> analyticsParam = new HashMap<>();
            analyticsParam.put("type", type);
            analyticsParam.put("occasion", occasion);
            analyticsParam.put("scene", type + occasion);

            AnalyticsTracker.logEvent("NativeAd_Show", true, analyticsParam);
            AnalyticsTracker.logEvent("TotalAd_Show", false, "type", "native");
            AppsFlyerTracker.trackEvent("af_native_ad_show", null);


            //append native
            Map<String, Object> analyticsParamNew = new HashMap<>();
            analyticsParamNew.put("native_source", type);
            analyticsParamNew.put("occasion", occasion);
            analyticsParamNew.put("cpminfo", cpminfo);
            analyticsParamNew.put("ecpm", ecpm);
            analyticsParamNew.put("times", dailyTimes);
            analyticsParamNew.put("life_times", lifeTimes);
            analyticsParamNew.put("daily_paragraph", AdShowStats.getParagraph(dailyTimes));
            analyticsParamNew.put("life_paragraph", AdShowStats.getParagraph(lifeTimes));
            Analytics.logEvent("NativeAd_Show", analyticsParamNew);

            InterstitialAdConfig.trackNativeShow();

// ************** 展示上报参数 *********************
            AdStatsReporter.reportNativeShow();

            SessionTracker.getInstance().getRecorder().logEvent("nativead_show");
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpminfo_collection", cpminfo);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpm_collection", ecpm);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpminfo_collection_native", cpminfo);
            SessionTracker.getInstance().getRecorder().logEventWithValue("cpm_collection_native", ecpm);


            // This ecpm value, already divided by 1000, is the one passed to CoinTracker.
            CoinTracker.recordEcpm((float) ecpm);
        }

        private static void logFail(int error) {
            String errorStr = String.valueOf(error);
            Map<String, String> analyticsParams = new HashMap<>();
            analyticsParams.put("code", errorStr);
            analyticsParams.put("type", "native");

            // Codes 28 and 29 also log the fail-show events. Every code, including 0 for a null
            // error, logs the error collection event.
            if (error == 28 || error == 29) {
                AnalyticsTracker.logEvent("NativeAd_FailShow_Message", true, analyticsParams);
                AnalyticsTracker.logEvent("TotalAd_FailShow_Message", true, analyticsParams);
            }
            AnalyticsTracker.logEvent("AdErrorCode_Message_Collection", true, analyticsParams);
            Analytics.logEvent("AdErrorCode_Message_Collection", new String[]{"adtype", "native", "error_code", errorStr});
        }

        private static void logClick() {
            Map<String, String> analyticsParam = new HashMap<>();
            analyticsParam.put("type", type);
            analyticsParam.put("occasion", occasion);
            analyticsParam.put("scene", type + occasion);
            AnalyticsTracker.logEvent("NativeAd_Click", true, analyticsParam);
            AnalyticsTracker.logEvent("TotalAd_Click", false, "type", "native");
            AppsFlyerTracker.trackEvent("af_native_ad_click", null);
            AppsFlyerTracker.trackEvent("af_ad_total_click", null);
            AnalyticsTracker.logEvent("nativetest_native_click", true);

            SessionTracker.getInstance().getRecorder().logEvent("nativead_click");

// ************** 点击上报参数 *********************
            AdStatsReporter.reportNativeClick();

            //append native
            int dailyTimes = AdShowStats.getDailyShowTimes("native");
            // The click payload buckets the current native show counts, not a click count.
            int lifeTimes = AdShowStats.getTotalShowTimes("native");
            Map<String, Object> analyticsParamNew = new HashMap<>();
            analyticsParamNew.put("native_source", type);
            analyticsParamNew.put("occasion", occasion);
            analyticsParamNew.put("dailyclick_paragraph", AdShowStats.getParagraph(dailyTimes));
            analyticsParamNew.put("lifeclick_paragraph", AdShowStats.getParagraph(lifeTimes));
            Analytics.logEvent("NativeAd_Click", analyticsParamNew);
        }

        /**
         * Shared by every presenter and kept until changed. They should be set before show() so
         * all later events carry the intended values.
         */
        private static String type;
        private static String occasion;


        public static void trackChance() {
            logChance();
        }

        public static void trackShow(double cpminfo, double ecpm) {
            logShow(cpminfo, ecpm);
        }

        public static void trackFail(int errorCode) {
            logFail(errorCode);
        }

        public static void trackClick() {
            logClick();
        }

        public static void setType(String type) {
            NativeAdTracker.type = type;
        }

        public static void setOccasion(String occasion) {
            NativeAdTracker.occasion = occasion;
        }
    }
}
