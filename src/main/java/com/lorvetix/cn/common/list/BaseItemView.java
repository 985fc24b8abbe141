/*
 * Row view for the list adapter that keeps the TypedValue it shows and has its subclass redraw
 * from it in bindItem each time setItem accepts a new item.
 */
package com.lorvetix.cn.common.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util.value.TypedValue;

public abstract class BaseItemView extends RelativeLayout implements ViewWrapper.ItemTag {

    public TypedValue item;

    public BaseItemView(Context context) {
        this(context, null);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void bindItem();

    public void setItem(TypedValue item) {
        // A null item, or one whose getValue() is null, is ignored, so the previous item and its
        // binding stay in place.
        if (item == null || item.getValue() == null) return;
        this.item = item;
        bindItem();
    }
}
