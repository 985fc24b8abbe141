/*
 * Owns the text and icon views of one floating item, created by FloatViewFactory. Presenters use
 * it to toggle visibility and to reset both views to a neutral state. BounceFloatPresenter calls
 * reset after a click, undoing the translations its animation applied.
 */
package app.floatview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.lorvetix.cn.common.views.OutlineTextView;

public class FloatViewHolder {
    @NonNull
    public OutlineTextView text;
    @NonNull
    public ImageView icon;

    public FloatViewHolder(Context context) {
        text = FloatViewFactory.createText(context);
        icon = FloatViewFactory.createIcon(context);
    }

    @NonNull
    public OutlineTextView getText() {
        return text;
    }

    @NonNull
    public ImageView getIcon() {
        return icon;
    }

    public void setText(String str) {
        text.setText(str);
    }

    public void setIconResource(@DrawableRes int drawableId) {
        icon.setImageResource(drawableId);
    }


    public final void hideViews() {
        hideIcon();
        hideText();
    }

    /**
     * Restores every transform the presenters change, so the views can be shown again without
     * leftover offsets, scale or fading.
     */
    public void reset() {
        hideViews();

        text.setAlpha(1);
        text.setTranslationX(0);
        text.setTranslationY(0);
        text.setScaleY(1);
        text.setScaleX(1);

        // setOnClickListener makes a view clickable and removing the listener does not undo that,
        // hence the explicit setClickable(false).
        icon.setOnClickListener(null);
        icon.setClickable(false);
        icon.setAlpha(1);
        icon.setTranslationX(0);
        icon.setTranslationY(0);
        icon.setScaleY(1);
        icon.setScaleX(1);
    }

    public void hideIcon() {
        icon.setVisibility(View.GONE);
    }

    public void hideText() {
        text.setVisibility(View.GONE);
    }

    public void showIcon() {
        icon.setVisibility(View.VISIBLE);
    }

    public void showText() {
        text.setVisibility(View.VISIBLE);
    }


}
