/*
 * Finds a three-image news row's child views once per row view and keeps them in public fields for
 * the adapter that binds an article into the row. A field is null when the layout lacks that id.
 */
package com.lorvetix.cn.news.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;

/**
 * A news row with the title above three cover images.
 */
public class ThreeImageViewHolder extends RecyclerView.ViewHolder {
    public View countView;
    public TextView titleView, sourceView, dateView, timeView;
    public View itemLayout;
    public ImageView image1, image2, image3;

    public ThreeImageViewHolder(View itemView) {
        super(itemView);
        // countView holds the view with id news_item_stick, and dateView the one with id
        // news_item_comments.
        countView = itemView.findViewById(R.id.news_item_stick);
        titleView = itemView.findViewById(R.id.news_item_title);
        sourceView = itemView.findViewById(R.id.news_item_source);
        dateView = itemView.findViewById(R.id.news_item_comments);
        timeView = itemView.findViewById(R.id.news_item_time);
        itemLayout = itemView.findViewById(R.id.news_item_layout);
        // image1 to image3 follow the layout ids in order, ready for the first three cover images.
        image1 = itemView.findViewById(R.id.news_item_image1);
        image2 = itemView.findViewById(R.id.news_item_image2);
        image3 = itemView.findViewById(R.id.news_item_image3);
    }
}
