/*
 * Shows one native banner ad inside a FrameLayout container and logs its lifecycle to several
 * analytics trackers. requestAd is the entry point: it logs a chance and releases any previous ad.
 * It then shows an ad taken from the ready pool if there is one, or else starts an AdRequest whose
 * callbacks show the first ad received and log load errors. showAd records show counts, logs cpm
 * values, inflates the banner layout, binds the ad through an AdContainerView and starts a looping
 * pulse on the action text and icon. Closing hides the container and, through release, drops the
 * request, the ad, the child views and the animators; the source string tags the events.
 */
package ui.banner.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetix.cn.R;
import ad.strategy.AdShowStats;
import ad.strategy.AdStrategyNames;
import app.analytics.AnalyticsTracker;
import app.analytics.CoinTracker;
import app.zentalix.DecimalUtils;

import tracking.Analytics;

import adkit.ads.error.AdError;
import ads.sdk.core.nativead.AdManager;
import ads.sdk.core.nativead.AdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import adkit.session.SessionTracker;
import adkit.attribution.AppsFlyerTracker;

import app.ads.sdk.base.container.AdContainerView;
import sdk.core.ads.model.BaseAd;

public class BannerAdPresenter {
    public Context context;
    public FrameLayout container;
    /**
     * The ad currently taken or shown; release sets it back to null.
     */
    public AcbNativeAd nativeAd;
    /**
     * Pending load request, kept so release can cancel it.
     */
    public AdRequest adRequest;
    public String source;

    /**
     * These four animators are kept in fields so that closing and cancelAnimations can stop the
     * looping pulse.
     */
    public ObjectAnimator titleScaleX;
    public ObjectAnimator titleScaleY;
    public ObjectAnimator iconScaleX;
    public ObjectAnimator iconScaleY;

    public BannerAdPresenter(Context context, FrameLayout containerView) {
        this.context = context;
        this.container = containerView;
    }

    /**
     * Takes at most one ad that is already available for the banner strategy. nativeAd becomes
     * null when there is none, and requestAd uses that to decide whether to start a load.
     */
    public final void loadAd() {
        List ads = AdManager.getInstance().takeAds(AdStrategyNames.getBannerNativeStrategy(), 1);
        nativeAd = ads.isEmpty() ? null : (AcbNativeAd) ads.get(0);
    }

    public void playTitleAnimation(View rootView){
        final ImageView icon = rootView.findViewById(R.id.home_dialog_outer_1_image_icon);
        final TextView title = rootView.findViewById(R.id.ad_action);
        // The action text pulses 1, 0.9, 1, 0.9, 1 over 640 ms while the icon grows from 0 to 2.36
        // times its size over 680 ms; the set lasts as long as its longest child, 680 ms.
        titleScaleY = ObjectAnimator.ofFloat(title, "scaleY",1f,0.9f,1f,0.9f,1f).setDuration(640);
        titleScaleX = ObjectAnimator.ofFloat(title, "scaleX",1f,0.9f,1f,0.9f,1f).setDuration(640);
        iconScaleX = ObjectAnimator.ofFloat(icon, "scaleX",0f, 2.36f).setDuration(680);
        iconScaleY = ObjectAnimator.ofFloat(icon, "scaleY", 0f, 2.36f).setDuration(680);
        icon.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleScaleY, titleScaleX, iconScaleX, iconScaleY);
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                icon.setVisibility(View.GONE);
                // After each pass the icon is hidden, then shown again 880 ms later and the whole
                // set restarted, so the effect repeats about every 1560 ms.
                title.postDelayed(() -> {
                    icon.setVisibility(View.VISIBLE);
                    animatorSet.start();
                }, 880);
            }
        });
        animatorSet.start();
    }

    /**
     * Static forwarder used by the request callback to hand a received ad to showAd.
     */
    public static void onAdLoaded(BannerAdPresenter presenter, AcbNativeAd nativeAd) {
        presenter.showAd(nativeAd);
    }

    /**
     * Static forwarder used by the ad's click listener to reach trackClick.
     */
    public static void onAdClicked(BannerAdPresenter presenter, BaseAd ad) {
        presenter.trackClick(ad);
    }

    /**
     * Logs a click through trackEvent, then logs a second click event carrying the source and the
     * bucketed daily and lifetime banner show counts.
     */
    public final void trackClick(BaseAd ad) {
        trackEvent("Click");
        int showTimesDaily = AdShowStats.getDailyShowTimes("banner");
        int showTimesTotal = AdShowStats.getTotalShowTimes("banner");

        Map<String, Object> params = new HashMap<>();
        params.put("banner_source", source);
        params.put("dailyclick_paragraph", AdShowStats.getParagraph(showTimesDaily));
        params.put("lifeclick_paragraph", AdShowStats.getParagraph(showTimesTotal));
        Analytics.logEvent("BannerAd_Click", params);
    }

    /**
     * Every event is logged under a BannerAd_ name tagged with the source and a TotalAd_ name
     * tagged with type banner. For example, "Show" also produces "af_banner_ad_show" and the
     * session event "bannerad_show".
     */
    public final void trackEvent(String eventName) {
        Map<String, String> params = new HashMap<>();
        params.put("type", source);
        AnalyticsTracker.logEvent("BannerAd_" + eventName, true, params);
        AnalyticsTracker.logEvent("TotalAd_" + eventName, false, "type", "banner");
        // Only chance, show and click events go to the extra trackers, with the name lowercased
        // first.
        if ("Chance".equalsIgnoreCase(eventName) || "Show".equalsIgnoreCase(eventName) || "Click".equalsIgnoreCase(eventName)){
            String newEventName = eventName.toLowerCase();
            AppsFlyerTracker.trackEvent("af_banner_ad_" + newEventName, null);
            SessionTracker.getInstance().getRecorder().logEvent("bannerad_" + newEventName);
        }
    }

    /**
     * Show counts are recorded before they are read back, so the event parameters use the counts
     * read after this show was recorded.
     */
    public final void showAd(AcbNativeAd nativeAd) {
        AdShowStats.recordDailyShow("banner");
        AdShowStats.recordTotalShow("banner");
        int showTimesDaily = AdShowStats.getDailyShowTimes("banner");
        int showTimesTotal = AdShowStats.getTotalShowTimes("banner");

        this.nativeAd = nativeAd;
        trackEvent("Show");
        // Both cpm figures are divided by 1000 and passed through DecimalUtils.formatFiveDecimals
        // before being parsed back; an ecpm of 2.5 becomes 0.0025 before formatting.
        double cpminfo = Double.valueOf(DecimalUtils.formatFiveDecimals(this.nativeAd.getCpmInfo() / 1000.0));
        double cpm = Double.valueOf(DecimalUtils.formatFiveDecimals(this.nativeAd.getEcpm() / 1000.0));

        Map<String, Object> params = new HashMap<>();
        params.put("banner_source", source);
        params.put("ecpm", cpm);
        params.put("cpminfo", cpminfo);
        params.put("times", showTimesDaily);
        params.put("life_times", showTimesTotal);
        params.put("daily_paragraph", AdShowStats.getParagraph(showTimesDaily));
        params.put("life_paragraph", AdShowStats.getParagraph(showTimesTotal));
        Analytics.logEvent("BannerAd_Show", params);
        // Each figure is logged twice to the session recorder, once under a general name and once
        // under a banner-specific name.
        SessionTracker.getInstance().getRecorder().logEventWithValue("cpminfo_collection", cpminfo);
        SessionTracker.getInstance().getRecorder().logEventWithValue("cpm_collection", cpm);
        SessionTracker.getInstance().getRecorder().logEventWithValue("cpminfo_collection_banner", cpminfo);
        SessionTracker.getInstance().getRecorder().logEventWithValue("cpm_collection_banner", cpm);
        CoinTracker.recordEcpm((float) cpm);

        // inflate
        View view = LayoutInflater.from(context).inflate(R.layout.banner_ad_layout, container, false);
        ImageView closeView =  view.findViewById(R.id.ad_close);
        closeView.setOnClickListener(this::onCloseClicked);
        TextView adTitle = view.findViewById(R.id.ad_title);
        TextView adBody = view.findViewById(R.id.ad_body);
        AcbNativeAdIconView adIcon = view.findViewById(R.id.ad_icon);
        TextView adAction = view.findViewById(R.id.ad_action);
        FrameLayout adChoiceView = view.findViewById(R.id.ad_choice);
        playTitleAnimation(view);

        AdContainerView adContainerView = new AdContainerView(context);
        adContainerView.setContentView(view);
        adContainerView.setAdTitleView(adTitle);
        adContainerView.setAdIconView(adIcon);
        adContainerView.setAdBodyView(adBody);
        adContainerView.setAdActionView(adAction);
        adContainerView.setAdChoiceView(adChoiceView);
        // prepare runs after all sub-views are assigned; the wrapper is then added to the
        // container and the ad bound to it.
        adContainerView.prepare();
        container.addView(adContainerView);
        adContainerView.bindAd(nativeAd, "");
        // Clicks go to trackClick; onAdShow is empty because the show is logged above.
        nativeAd.setNativeAdListener(new AcbNativeAd.AcbNativeAdListener() {
            @Override
            public void onAdClick(BaseAd ad) {
                onAdClicked(BannerAdPresenter.this, ad);
            }

            @Override
            public void onAdShow() {

            }
        });
    }

    /**
     * Each call first drops the previous ad, request, views and animations, then shows a ready ad
     * or starts a load.
     */
    public void requestAd() {
        trackEvent("Chance");
        Analytics.logEvent("BannerAd_Chance", new String[]{"banner_source", source});
        release();

        loadAd();

        if (nativeAd == null) {
            adRequest = AdManager.getInstance().createRequest(AdStrategyNames.getBannerNativeStrategy());
            adRequest.load(1, new AdRequest.Listener() {
                @Override
                public void onAdsReceived(AdRequest request, List<AcbNativeAd> models) {
                    // An empty result shows nothing; visibility is decided separately in
                    // onLoadFinished.
                    if (models.isEmpty()) {
                        return;
                    }
                    onAdLoaded(BannerAdPresenter.this, models.get(0));
                }

                @Override
                public void onLoadFinished(AdRequest request, AdError error) {
                    // Preloading is requested whenever a load finishes, whether or not it failed.
                    preloadAds();
                    if (error != null) {
                        String errorCode = String.valueOf(error.getCode());
                        HashMap<String, String> errorParams = new HashMap<>();
                        errorParams.put("code", errorCode);
                        errorParams.put("type", "banner");
                        // Codes 28 and 29 additionally log FailShow events for banner and total
                        // ads.
                        if (error.getCode() == 28 || error.getCode() == 29) {
                            AnalyticsTracker.logEvent("BannerAd_FailShow_Message", true, errorParams);
                            AnalyticsTracker.logEvent("TotalAd_FailShow_Message", true, errorParams);
                        }
                        AnalyticsTracker.logEvent("AdErrorCode_Message_Collection", true, errorParams);
                        Analytics.logEvent("AdErrorCode_Message_Collection", new String[]{"adtype", "banner", "error_code", errorCode});
                    } else {
                        // The container becomes visible only when the load finishes without an
                        // error.
                        container.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Ready-pool path: show the ad at once, make the container visible and preload for the
            // next request.
            showAd(nativeAd);
            container.setVisibility(View.VISIBLE);
            preloadAds();
        }
    }

    /**
     * Stops the pulse, hides the banner, releases the ad and logs the close; the close button
     * exists only after showAd, which has already created the animators.
     */
    public final void onCloseClicked(View v) {
        titleScaleY.cancel();
        titleScaleX.cancel();
        iconScaleX.cancel();
        iconScaleY.cancel();
        container.setVisibility(View.GONE);
        release();
        trackEvent("Close");
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void preloadAds() {
        AdManager.getInstance().preload(1, AdStrategyNames.getBannerNativeStrategy());
    }

    /**
     * Drops the pending request and the current ad, clears the container's children and cancels
     * the pulse animators; requestAd calls it before loading anything new.
     */
    public void release() {
        if (adRequest != null) {
            adRequest.release();
            adRequest = null;
        }
        if (nativeAd != null) {
            nativeAd.release();
            nativeAd = null;
        }
        if (container != null) {
            container.removeAllViews();
        }

        cancelAnimations();
    }

    /**
     * Each animator is null-checked because the fields are assigned only once playTitleAnimation
     * has run.
     */
    public void cancelAnimations() {
        if (titleScaleX != null) {
            titleScaleX.cancel();
        }
        if (titleScaleY != null) {
            titleScaleY.cancel();
        }
        if (iconScaleX != null) {
            iconScaleX.cancel();
        }
        if (iconScaleY != null) {
            iconScaleY.cancel();
        }
    }
}
