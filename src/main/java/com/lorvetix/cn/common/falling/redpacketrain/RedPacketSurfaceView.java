/*
 * Scores taps on falling packets. startFalling gives PACKET_COUNT FallingBitmap effects to the
 * base animator and keeps them in packets. onTouchEvent hit-tests each press against their current
 * positions; a hit is counted, floats a +1 label and resets that packet above the top. stopFalling
 * sets stopped before finish, whose completion reaches the OnStopListener. The bitmap must be set
 * before startFalling or any tap.
 */
package com.lorvetix.cn.common.falling.redpacketrain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import anim.effect.base.AnimEffect;
import anim.effect.base.ProgressListener;
import app.falling.FallingBitmap;
import app.falling.item.OnStopListener;

import com.lorvetix.cn.common.anim.base.AnimatorSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包雨: falling red packets that count the taps hitting them. FallingBitmap never finishes, so
 * the rain runs until stopFalling.
 */
public class RedPacketSurfaceView extends AnimatorSurfaceView {

    /**
     * A hit packet is reset, not removed, so this many stay falling.
     */
    private static final int PACKET_COUNT = 12;

    /**
     * These are the same objects the animator moves, so hit tests see live positions and resets
     * reach the animation.
     */
    private final List<FallingBitmap> packets = new ArrayList<>();
    private ViewGroup rootView;
    private Bitmap bitmap;
    private OnStopListener fallingListener;
    private int count;
    /**
     * Set only by stopFalling and never cleared here.
     */
    private boolean stopped;

    public RedPacketSurfaceView(Context context) {
        super(context);
    }

    /**
     * The container the surface sits in; a "+1" rises there over each packet hit.
     */
    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFallingListener(OnStopListener fallingListener) {
        this.fallingListener = fallingListener;
    }

    public void startFalling() {
        List<AnimEffect> effects = new ArrayList<>();
        for (int i = 0; i < PACKET_COUNT; i++) {
            // getWidth is 0 until the view is laid out.
            FallingBitmap packet = new FallingBitmap(bitmap, getWidth());
            packets.add(packet);
            effects.add(packet);
        }
        start(effects, new ProgressListener() {
            @Override
            public void onProgress(float progress) {
            }

            // Posted by finish through DelayHelper, so it runs after the caller of stopFalling
            // has read the count.
            @Override
            public void onComplete() {
                if (fallingListener != null) {
                    fallingListener.onStop();
                }
            }
        });
    }

    /**
     * Freezes the count, then ends the rain.
     */
    public void stopFalling() {
        stopped = true;
        finish();
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN || stopped) {
            return super.onTouchEvent(event);
        }
        float touchX = event.getX();
        float touchY = event.getY();
        // Edges are inclusive: a packet at x=100 with a 60px-wide bitmap takes presses from 100 to
        // 160.
        for (FallingBitmap packet : packets) {
            if (touchX >= packet.x && touchX <= packet.x + bitmap.getWidth()
                    && touchY >= packet.y && touchY <= packet.y + bitmap.getHeight()) {
                count++;
                showHit(touchX, touchY);
                // A hit packet starts again above the top edge.
                packet.x = packet.randomX(getWidth());
                packet.y = -bitmap.getHeight();
                packet.speed = packet.baseSpeed;
                // One press scores at most one packet; where packets overlap, the first in the
                // list wins.
                break;
            }
        }
        // Every press while running is consumed, hit or miss.
        return true;
    }

    private void showHit(float touchX, float touchY) {
        if (rootView == null) {
            return;
        }
        TextView plusOne = new TextView(getContext());
        plusOne.setText("+1");
        plusOne.setTextColor(Color.YELLOW);
        // Touch points are view-local; adding getLeft and getTop gives the parent's coordinates,
        // which are rootView's when the surface is its direct child.
        plusOne.setX(getLeft() + touchX);
        plusOne.setY(getTop() + touchY);
        rootView.addView(plusOne);
        plusOne.animate().translationYBy(-getHeight() / 10f).alpha(0f).setDuration(500)
                .withEndAction(() -> rootView.removeView(plusOne));
    }
}
