/*
 * The content must be child 0, declared in the layout; onFinishInflate then adds the spinner after
 * it. A downward drag from the list's top is taken over by onInterceptTouchEvent, and onTouchEvent
 * moves the content by half the finger's travel. While refreshing is set, touches go straight to
 * the content and begin() ignores new requests. stopRefresh() is the only way back to the idle
 * state.
 */
package com.lorvetix.cn.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import util.DensityUtils;

/**
 * Pull-to-refresh around one content view (the list). Pulling the content down from its top
 * past the trigger distance, or startRefresh(), refreshes as a pull; refresh() as a manual one.
 * The spinner stays until stopRefresh().
 */
public class RefreshView extends FrameLayout {

    public interface RefreshViewListener {
        void onRefresh(boolean manual);
    }

    /**
     * May be null; a refresh then only moves the content and shows the spinner.
     */
    public RefreshViewListener listener;
    public boolean refreshing;
    public View header;
    /**
     * 64 dp in pixels. Both the release threshold and the content's offset while refreshing use
     * it.
     */
    public int triggerDistance = DensityUtils.dp2px(64);
    /**
     * The platform's scaled touch slop. A move counts as a pull only after this many pixels
     * downward.
     */
    public int touchSlop;
    public float downY;
    public boolean dragging;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // added after the content, so the spinner is drawn above it
        int size = DensityUtils.dp2px(36);
        // The header is added only here, so the view must come from an inflated layout for the
        // spinner to appear.
        addView(header, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setRefreshViewListener(RefreshViewListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        begin(true);
    }

    public void startRefresh() {
        begin(false);
    }

    public void stopRefresh() {
        // Snaps the content back to 0 at once and hides the spinner.
        refreshing = false;
        setPull(0);
    }

    public void begin(boolean manual) {
        // A refresh already running swallows the request; onRefresh is not called twice.
        if (refreshing) {
            return;
        }
        refreshing = true;
        // The content is held at the trigger distance while refreshing.
        setPull(triggerDistance);
        if (listener != null) {
            listener.onRefresh(manual);
        }
    }

    public void setPull(float distance) {
        // Moves only the content's drawing, not its layout, and shows the spinner whenever it is
        // pulled at all.
        getChildAt(0).setTranslationY(distance);
        header.setVisibility(distance > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, the content gets all touches, so the list can still scroll.
        if (refreshing) {
            return false;
        }
        // A new gesture resets dragging, so the previous pull does not carry over.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop
                && !getChildAt(0).canScrollVertically(-1)) {
            dragging = true;
        }
        // Once true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        // the content follows the finger at half speed
        float pulled = Math.max(0, ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setPull(pulled);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancelled gesture never refreshes. A release short of the trigger springs back
                // to 0.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= triggerDistance) {
                    startRefresh();
                } else {
                    setPull(0);
                }
                break;
        }
        return true;
    }
}
