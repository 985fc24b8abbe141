package com.lorvetix.cn.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counts whole seconds down on screen: n, n - 1 … 1, then hides itself and runs the callback.
 */
public class CountDownTextView extends AppCompatTextView {

    private int remaining;
    private Runnable onDone;
    private final Runnable tick = this::tick;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A running count is dropped for the new one.
     */
    public void start(int seconds, Runnable onDone) {
        cancel();
        remaining = seconds;
        this.onDone = onDone;
        setVisibility(VISIBLE);
        tick();
    }

    public void cancel() {
        removeCallbacks(tick);
        onDone = null;
    }

    private void tick() {
        if (remaining <= 0) {
            setVisibility(GONE);
            Runnable done = onDone;
            onDone = null;
            done.run();
            return;
        }
        setText(String.valueOf(remaining));
        remaining--;
        postDelayed(tick, 1000L);
    }
}
