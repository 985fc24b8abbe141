package com.lorvetix.cn.farm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorvetix.cn.common.anim.base.AnimatorSurfaceView;

import anim.earning.FrameAnimation;
import anim.effect.base.AnimEffect;
import app.accelerate.AccelerateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The farm's accelerate effect: a burst drawn on a surface laid over this view. The surface is
 * removed when the burst ends (AccelerateCallback).
 */
public class AccelerateView extends FrameLayout {

    // 17 frames of 40 ms each
    public static final long DURATION = 680L;

    public AnimatorSurfaceView surfaceView;

    public AccelerateView(Context context) {
        this(context, null);
    }

    public AccelerateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plays the burst at the centre of this view; does nothing while one is still playing.
     */
    public void start() {
        if (surfaceView != null) {
            return;
        }
        surfaceView = new AnimatorSurfaceView(getContext());
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        List<AnimEffect> effects = new ArrayList<>();
        effects.add(new FrameAnimation(getWidth() / 2, getHeight() / 2));
        surfaceView.startAnimation(DURATION, effects, new AccelerateCallback(this));
    }

    public static void releaseSurface(AccelerateView view) {
        if (view.surfaceView != null) {
            view.removeView(view.surfaceView);
            view.surfaceView = null;
        }
    }
}
