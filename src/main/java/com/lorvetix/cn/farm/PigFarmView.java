/*
 * Static formatters for the farm board's wallet titles: pig value and red packet become
 * two-decimal text through DecimalUtils, and coins become compact text through NumberFormatter.
 * The view adds no behaviour to FrameLayout.
 */
package com.lorvetix.cn.farm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.zentalix.DecimalUtils;
import app.zentalix.NumberFormatter;

/**
 * The farm board: holds the wallet titles that the earning animation flies to.
 */
public class PigFarmView extends FrameLayout {

    public PigFarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static String formatPigValue(double pigValue) {
        return DecimalUtils.formatTwoDecimals(pigValue);
    }

    public static String formatCoin(int coin) {
        return NumberFormatter.formatCompact(coin);
    }

    public static String formatRedPacket(double redPacket) {
        return DecimalUtils.formatTwoDecimals(redPacket);
    }
}
