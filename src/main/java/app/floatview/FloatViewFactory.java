/*
 * Creates the two views a FloatViewHolder owns: a white, outlined, single-line text in an asset
 * font and a center-cropped icon. Both start GONE, and presenters make them visible through the
 * holder.
 */
package app.floatview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorvetix.cn.common.views.OutlineTextView;

import util.DensityUtils;

public class FloatViewFactory {

    /**
     * Computed once when the class is initialized, from the density DensityUtils reports at that
     * moment.
     */
    public static final int iconSize = DensityUtils.dp2px(67);
    public static final int textSize = DensityUtils.dp2px(65);
    public static final int textHeight = textSize;

    public static OutlineTextView createText(Context context) {
        OutlineTextView text = new OutlineTextView(context);
        text.setTextColor(Color.WHITE);
        text.setTypefaceFileName("AsapCondensed-SemiBold.ttf");
        text.setStrokeColor(0xff934105);
        text.setIncludeFontPadding(false);
        text.setLines(1);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(View.GONE);

        return text;
    }

    public static ImageView createIcon(Context context) {
        ImageView icon = new AppCompatImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setVisibility(View.GONE);

        return icon;
    }
}
