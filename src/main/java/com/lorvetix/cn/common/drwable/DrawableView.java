/*
 * A custom View that keeps a list of DrawableItem objects, redraws them in a loop, and sends
 * single-finger drags to one of them. Each onDraw clears the canvas, paints the items in list
 * order and posts invalidateRunnable 5 ms later; that runnable invalidates only while running is
 * true, so the loop runs until stopDrawables. On touch down the first touchable item holding the
 * point becomes active. Moves pass it the offset from the down point, and up or cancel passes the
 * release point and total offset, then clears it.
 */
package com.lorvetix.cn.common.drwable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import logging.Logger;
import lib.app.base.ui.drawable.DrawableHost;
import lib.app.base.ui.drawable.DrawableItem;
import app.zentalix.MotionEventHelper;
import lib.thread.main.DelayHelper;

import java.util.ArrayList;
import java.util.List;

public class DrawableView extends View implements DrawableHost {

    public Paint paint;

    public List<DrawableItem> drawables;

    public float downX;

    public float downY;

    public DrawableItem activeDrawable;

    public boolean running = false;

    /**
     * Checks running at run time, so a callback already posted before stopDrawables does not
     * restart the loop.
     */
    public Runnable invalidateRunnable = () -> {
        if (!running) {
            return;
        }
        invalidate();
    };

    public DrawableView(Context context) {
        this(context, null);
    }

    public DrawableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DrawableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public final void init() {
        drawables = new ArrayList<>();
        running = true;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLEAR mode makes the drawPaint call in drawAll wipe the whole canvas to transparent
        // before the items are drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void addDrawable(DrawableItem drawable) {
        drawables.add(drawable);
    }

    /**
     * No invalidate is needed; the running draw loop paints new items on its next frame.
     */
    public void addDrawables(List<? extends DrawableItem> drawable) {
        drawables.addAll(drawable);
    }

    @Override
    public void removeDrawable(DrawableItem drawable) {
        drawables.remove(drawable);
    }

    public void startDrawables() {
        // Set before posting so the posted runnable actually invalidates.
        running = true;
        for(DrawableItem item : drawables) {
            item.start();
        }
        DelayHelper.post(invalidateRunnable);
    }

    public void stopDrawables() {
        running = false;
        // The pending callback is removed first so no frame is requested while the items stop.
        DelayHelper.removeCallbacks(invalidateRunnable);
        for(DrawableItem item : drawables) {
            item.stop();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawAll(canvas);
        // Each frame schedules the next one, so redraws follow about every 5 ms plus draw time.
        DelayHelper.postDelayed(invalidateRunnable, 5L);
    }

    /**
     * Clears the canvas and draws all the added drawables to it.
     */
    public final void drawAll(Canvas canvas) {
        canvas.drawPaint(paint);
        for (DrawableItem bean : drawables) {
            if (bean != null) {
                bean.draw(canvas);
            } else {
                Logger.log("bean is null!!!");
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int pointerIndex = MotionEventHelper.getPointerIndex(event);
        // Compares the raw action, so secondary-pointer actions do not match any case and reach
        // the default branch.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = MotionEventHelper.getX(event, pointerIndex);
                downY = MotionEventHelper.getY(event, pointerIndex);
                // Returning false when no item was hit means this view gets no further events for
                // that gesture.
                return pickDrawable();
            case MotionEvent.ACTION_MOVE:
                float moveX = MotionEventHelper.getX(event, pointerIndex);
                float moveY = MotionEventHelper.getY(event, pointerIndex);
                // Offsets are measured from the down point, not the last move. Down at (100, 50)
                // and move to (130, 40) gives onDrag(30, -10).
                moveActive(moveX - downX, moveY - downY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float upX = MotionEventHelper.getX(event, pointerIndex);
                float upY = MotionEventHelper.getY(event, pointerIndex);
                releaseActive(upX, upY, upX - downX, upY - downY);
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    // Picks the drawable that's able to take the current touching event as its active drawable.
    // Multi touch is not supported.
    public final boolean pickDrawable() {
        activeDrawable = null;
        // The first match in list order wins. Since drawAll paints later items over earlier ones,
        // the lowest of several overlapping items is picked.
        for (DrawableItem bean : drawables) {
            if (bean.isTouchable() && bean.contains(downX, downY)) {
                activeDrawable = bean;
                break;
            }
        }
        return activeDrawable != null;
    }

    public final void moveActive(float translationX, float translationY) {
        if (activeDrawable != null) {
            activeDrawable.onDrag(translationX, translationY);
        }
    }

    public final void releaseActive(float upX, float upY, float translationX, float translationY) {
        if (activeDrawable != null) {
            activeDrawable.onRelease(upX, upY, translationX, translationY);
            // Cleared so moves after the release do nothing until a new down picks an item.
            activeDrawable = null;
        }
    }

}
