/*
 * Holds one feed ad in one of two forms, chosen by the constructor: a native response that
 * createView renders into a newly built feed view, or a banner view that createView returns as it
 * is. The isNative flag records which constructor ran and picks the branch. The stored activity
 * builds the native view and is also what getLoadActivity reports. Clicks on the native view go to
 * the response first and then to the base class, and doRelease clears both references on the
 * shared handler.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.FeedNativeView;

import vendor.mobile.feed.model.FeedResponse;
import vendor.mobile.view.BannerAdView;

import app.ads.sdk.base.ExpressAd;
import app.ads.sdk.common.util.HandlerProvider;

import net.vallara.ads.base.AcbVendorConfig;
import net.vallara.ads.common.utils.AcbLog;

public class FeedAd extends ExpressAd {
    public NativeResponse nativeResponse;
    /**
     * The field defaults to true, so only the banner constructor's explicit false sends createView
     * down the banner branch.
     */
    public boolean isNative = true;
    public Activity activity;
    public BannerAdView bannerAd;

    public FeedAd(AcbVendorConfig acbVendorConfig, @NonNull NativeResponse nativeResponse, Activity activity) {
        super(acbVendorConfig);
        this.nativeResponse = nativeResponse;
        isNative = true;
        this.activity=activity;
    }
    public FeedAd(AcbVendorConfig acbVendorConfig, BannerAdView view, Activity activity) {
        super(acbVendorConfig);
        bannerAd = view;
        this.activity=activity;
        isNative = false;
    }
    @Override
    public View createView(Context context) {
        AcbLog.d("AcbBaiducn : isNativeAd" + isNative);
        if (isNative) {
            AcbLog.d("AcbBaiducn : native : onAdShow");
            // Each call builds a new view from the stored activity and ignores the context passed
            // in.
            FeedNativeView feedNativeView = new FeedNativeView(activity);
            if (feedNativeView.getParent() != null) {
                ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView);
            }
            if (nativeResponse != null) {
                feedNativeView.setAdData((FeedResponse) nativeResponse);
            }
            // Click order: the native response handles the click first, then notifyAdClicked
            // reports it to the base class through handleClick.
            feedNativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AcbLog.d("AcbBaiducn : onAdClick");
                    nativeResponse.handleClick(view);
                    notifyAdClicked();
                }
            });
            return feedNativeView;
        }
        AcbLog.d("AcbBaiducn : banner : onAdShow");
        if (bannerAd != null) {
            return bannerAd;
        }
        // The banner form returns null when bannerAd is unset, for example after doRelease has
        // cleared it.
        return null;
    }
    @Override
    public void doRelease() {
        super.doRelease();
        // The clearing is posted to the shared handler instead of running inline, so both fields
        // are set to null on that handler's thread after this method returns.
        HandlerProvider.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (bannerAd != null) {
                    bannerAd = null;
                }
                if (nativeResponse != null) {
                    nativeResponse = null;
                }
            }
        });
    }
    @Override
    public boolean isExpired() {
        return super.isExpired();
    }
    public void notifyAdClicked() {
        super.handleClick();

    }
    @Override
    public Activity getLoadActivity() {
        return activity;
    }
}
