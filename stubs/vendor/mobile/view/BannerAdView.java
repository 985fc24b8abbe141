// Stand-in for the feed ad vendor's banner view.
package vendor.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain labelled banner.
 */
public class BannerAdView extends TextView {

    public BannerAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF8E24AA);
    }
}
