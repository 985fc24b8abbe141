// Stand-in for Baidu's native feed ad view.
package com.baidu.mobads.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import vendor.mobile.feed.model.FeedResponse;

/**
 * A plain labelled view; stand-in responses carry nothing more to draw.
 */
public class FeedNativeView extends TextView {

    public FeedNativeView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF6D4C41);
    }

    public void setAdData(FeedResponse response) {
    }
}
