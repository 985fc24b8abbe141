/*
 * Finds the reward banner's six child views once per row view and keeps them in public fields for
 * whatever binds the banner. A field is null when the row's layout lacks that id.
 */
package com.lorvetix.cn.news.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;

/**
 * The reading-reward banner of the feed.
 */
public class RewardBannerViewHolder extends RecyclerView.ViewHolder {
    /**
     * header, divider, rightIcon and actionView are plain Views; only the title and subtitle are
     * TextViews.
     */
    public View header, divider, rightIcon, actionView;
    public TextView titleText, subtitleText;

    public RewardBannerViewHolder(View itemView) {
        super(itemView);
        header = itemView.findViewById(R.id.news_reward_header);
        divider = itemView.findViewById(R.id.news_reward_divider);
        rightIcon = itemView.findViewById(R.id.news_reward_icon);
        actionView = itemView.findViewById(R.id.news_reward_action);
        titleText = itemView.findViewById(R.id.news_reward_title);
        subtitleText = itemView.findViewById(R.id.news_reward_subtitle);
    }
}
