/*
 * Provides a feed row that holds a native ad inside a bare FrameLayout. While ad is null the row's
 * height collapses to zero. Once setAd supplies an ad, the next bind inflates the ad layout, wires
 * its title, icon, body, action and choice views into an AdContainerView, binds the ad and logs
 * its clicks and shows. The holder remembers the ad it last built, so rebinding the same ad only
 * refreshes the height. The first reportVisibility call logs one ad chance for this item.
 */
package common.app.main.news.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;

import app.ads.sdk.base.container.AdContainerView;
import net.vallara.ads.base.AcbNativeAd;
import news.analytics.NewsEvents;
import news.feed.adapter.ListItem;
import sdk.core.ads.model.BaseAd;

/**
 * An ad slot of the feed. The feed puts an ad into an empty slot once one is ready; without an ad
 * the row takes no height.
 */
public class NativeAdItem implements ListItem<NativeAdItem.AdViewHolder> {

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * The ad whose views this holder currently shows; null for a fresh holder or an empty
         * slot.
         */
        public AcbNativeAd boundAd;

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Nullable
    public AcbNativeAd ad;
    /**
     * Set by the first reportVisibility, so the chance is logged at most once for this item.
     */
    public boolean chanceReported;

    public NativeAdItem(@Nullable AcbNativeAd ad) {
        this.ad = ad;
    }

    public boolean hasAd() {
        return ad != null;
    }

    public void setAd(AcbNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public AdViewHolder createViewHolder(Context context) {
        FrameLayout container = new FrameLayout(context);
        // Full width with content height; bind later forces the height to 0 for an empty slot.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AdViewHolder(container);
    }

    /**
     * Binds the ad into an AdContainerView as the banner presenter does.
     */
    @Override
    public void bindViewHolder(Context context, AdViewHolder holder, int position) {
        FrameLayout container = (FrameLayout) holder.itemView;
        // Set on every bind, before the same-ad check, because a reused holder may still carry the
        // height of the item it showed before.
        container.getLayoutParams().height = ad == null ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The same ad is already built in this holder, so re-inflating is skipped; a fresh holder
        // with a null ad also stops here.
        if (holder.boundAd == ad) {
            return;
        }
        holder.boundAd = ad;
        // Drops the previous ad's views before a new one is built, or leaves the slot empty when
        // ad is null.
        container.removeAllViews();
        if (ad == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        AdContainerView adContainerView = new AdContainerView(context);
        adContainerView.setContentView(view);
        adContainerView.setAdTitleView(view.findViewById(R.id.news_ad_title));
        adContainerView.setAdIconView(view.findViewById(R.id.news_ad_icon));
        adContainerView.setAdBodyView(view.findViewById(R.id.news_ad_body));
        adContainerView.setAdActionView(view.findViewById(R.id.news_ad_action));
        adContainerView.setAdChoiceView(view.findViewById(R.id.news_ad_choice));
        adContainerView.prepare();
        container.addView(adContainerView);
        adContainerView.bindAd(ad, "");
        // Set each time the ad is built into a holder, so the ad's clicks and shows are logged as
        // feed-ad events.
        ad.setNativeAdListener(new AcbNativeAd.AcbNativeAdListener() {
            @Override
            public void onAdClick(BaseAd clicked) {
                NewsEvents.logFeedAdClick();
            }

            @Override
            public void onAdShow() {
                NewsEvents.logFeedAdShow();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_news_native_ad;
    }

    @Override
    public void cancelAnimation() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public boolean isSticky() {
        return true;
    }

    /**
     * The first time the slot is on screen is the ad's chance.
     */
    @Override
    public void reportVisibility() {
        if (!chanceReported) {
            chanceReported = true;
            NewsEvents.logFeedAdChance();
        }
    }
}
