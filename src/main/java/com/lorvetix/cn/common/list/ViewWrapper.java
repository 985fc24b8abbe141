/*
 * Holder that keeps its BaseItemView typed, so the adapter can call setItem on it without a cast.
 */
package com.lorvetix.cn.common.list;

import androidx.recyclerview.widget.RecyclerView;

public class ViewWrapper extends RecyclerView.ViewHolder {

    public interface ItemTag {
    }

    public BaseItemView contentView;

    public ViewWrapper(BaseItemView itemView) {
        super(itemView);
        contentView = itemView;
    }

    public BaseItemView getContentView() {
        return contentView;
    }
}
