/*
 * Finds a right-image news row's child views once per row view and keeps them in public fields for
 * the adapter that binds an article into the row. A field is null when the layout lacks that id.
 */
package com.lorvetix.cn.news.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;

/**
 * A news row with the title on the left and one cover image on the right.
 */
public class RightImageViewHolder extends RecyclerView.ViewHolder {
    public View countView;
    public TextView titleView, sourceView, dateView, timeView;
    public View itemLayout;
    public ImageView image;

    public RightImageViewHolder(View itemView) {
        super(itemView);
        // countView holds the view with id news_item_stick, and dateView the one with id
        // news_item_comments; binders reach them through these field names.
        countView = itemView.findViewById(R.id.news_item_stick);
        titleView = itemView.findViewById(R.id.news_item_title);
        sourceView = itemView.findViewById(R.id.news_item_source);
        dateView = itemView.findViewById(R.id.news_item_comments);
        timeView = itemView.findViewById(R.id.news_item_time);
        itemLayout = itemView.findViewById(R.id.news_item_layout);
        image = itemView.findViewById(R.id.news_item_image);
    }
}
