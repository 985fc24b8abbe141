package com.lorvetix.cn.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text drawn twice: a stroke pass in the stroke colour, then the fill pass in the text colour.
 */
public class OutlineTextView extends AppCompatTextView {

    private int strokeColor;
    private float strokeWidth;
    /** Set while onDraw swaps the colours, so the swap does not ask for another frame. */
    private boolean drawing;

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A font file missing from the assets leaves the default font.
     */
    public void setTypefaceFileName(String asset) {
        try {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), asset));
        } catch (RuntimeException e) {
            setTypeface(Typeface.DEFAULT);
        }
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    public void invalidate() {
        if (!drawing) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        drawing = true;
        ColorStateList fillColors = getTextColors();
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        setTextColor(strokeColor);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(fillColors);
        super.onDraw(canvas);
        drawing = false;
    }
}
