package com.lorvetix.cn.redpacketrain;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.lorvetix.cn.R;
import com.lorvetix.cn.StartApp;
import com.lorvetix.cn.common.falling.redpacketrain.RedPacketSurfaceView;
import com.lorvetix.cn.common.reward.RewardDialogFragment;
import com.lorvetix.cn.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.falling.FallingBitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPacketRainTest {

    private static void tap(RedPacketSurfaceView surface, float x, float y) {
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void aHitPacketStartsAgainAboveTheTop() {
        RedPacketSurfaceView surface = new RedPacketSurfaceView(RuntimeEnvironment.getApplication());
        surface.setBitmap(Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888));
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
    }

    @Test
    public void aSecondRainOnTheSameSurfaceKeepsDrawing() {
        RedPacketSurfaceView surface = new RedPacketSurfaceView(RuntimeEnvironment.getApplication());
        surface.setBitmap(Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888));
        ShadowLooper drawThread = shadowOf(surface.handlerThread.getLooper());
        drawThread.pause();
        surface.surfaceCreated(surface.getHolder());
        surface.startFalling();
        surface.stopFalling();
        surface.startFalling();
        // The first rain's last frame, then the second's start and first frame, which queues the next.
        for (int i = 0; i < 3; i++) {
            drawThread.runOneTask();
        }
        assertFalse(drawThread.isIdle());
    }

    /**
     * A round from the main screen, which stops while the game is in front. Closed in the count-in
     * it reports nothing; played to the end, its taps reach the server, which pays 10 coins a tap,
     * and the main screen shows that reward once it is in front again.
     */
    @Test
    public void roundFromTheMainScreenReportsTheTapsForTheRewardDialog() {
        server.GameServer.start();
        FragmentActivity farm = (FragmentActivity) StartApp.follow(Robolectric.buildActivity(LoginActivity.class).setup().get());
        ActivityController<RedPacketRainGameActivity> game = open(farm);
        game.get().findViewById(R.id.close).performClick();
        back(farm, game);
        assertNull(farm.getSupportFragmentManager().findFragmentByTag("RewardDialogFragment"));

        game = open(farm);
        // After the 4 s count-in the surface joins the container and the rain starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        ViewGroup container = game.get().findViewById(R.id.container);
        RedPacketSurfaceView surface = (RedPacketSurfaceView) container.getChildAt(container.getChildCount() - 1);
        shadowOf(surface.handlerThread.getLooper()).pause();
        surface.surfaceCreated(surface.getHolder());
        for (int i = 0; i < 3; i++) {
            FallingBitmap packet = (FallingBitmap) surface.beans.get(i);
            packet.y = 100;
            tap(surface, packet.x + 1, 101);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        back(farm, game);
        RewardDialogFragment dialog = (RewardDialogFragment) farm.getSupportFragmentManager().findFragmentByTag("RewardDialogFragment");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("30", dialog.valueView.getText().toString());
    }

    private static ActivityController<RedPacketRainGameActivity> open(Activity farm) {
        StartApp.find(farm.getWindow().getDecorView(), "Red-packet rain").performClick();
        Intent intent = shadowOf(farm).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(farm);
        ActivityController<RedPacketRainGameActivity> game = Robolectric.buildActivity(RedPacketRainGameActivity.class, intent).setup();
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(farm);
        return game;
    }

    /**
     * The game has finished; any server reply arrives while the main screen is still stopped. The
     * main screen then comes back in front before the game stops.
     */
    private static void back(Activity farm, ActivityController<RedPacketRainGameActivity> game) {
        assertTrue(game.get().isFinishing());
        StartApp.follow(game.get());
        game.pause();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(farm);
        instrumentation.callActivityOnStart(farm);
        instrumentation.callActivityOnResume(farm);
        game.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
