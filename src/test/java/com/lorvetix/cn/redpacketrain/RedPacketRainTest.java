package com.lorvetix.cn.redpacketrain;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorvetix.cn.common.falling.redpacketrain.RedPacketSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.falling.FallingBitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPacketRainTest {

    private static void tap(RedPacketSurfaceView surface, float x, float y) {
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void tapsOnPacketsCountAndTheListenerRunsAfterTheCountIsRead() {
        RedPacketSurfaceView surface = new RedPacketSurfaceView(RuntimeEnvironment.getApplication());
        surface.setBitmap(Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888));
        List<Integer> countsAtStop = new ArrayList<>();
        surface.setFallingListener(() -> countsAtStop.add(surface.getCount()));
        // The draw thread is held, so the packets stay where the test puts them.
        shadowOf(surface.handlerThread.getLooper()).pause();
        surface.startFalling();
        surface.surfaceCreated(surface.getHolder());

        FallingBitmap packet = (FallingBitmap) surface.beans.get(0);
        packet.x = 10;
        packet.y = 200;
        tap(surface, 30, 220);
        // A hit packet starts again above the top, so the same spot now misses.
        assertEquals(-50f, packet.y, 0f);
        tap(surface, 30, 220);
        assertEquals(1, surface.getCount());

        surface.stopFalling();
        packet.y = 200;
        tap(surface, packet.x + 1, 201);
        assertEquals(1, surface.getCount());
        assertTrue(countsAtStop.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) countsAtStop.get(0));
    }
}
