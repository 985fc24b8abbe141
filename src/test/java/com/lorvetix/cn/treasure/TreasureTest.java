/*
 * Plays one treasure dig from the farm screen and claims its reward. The Choreographer is paused,
 * so time advances only as the test idles. The test taps an available row, lets the dig tick, then
 * sets GameServer.workSecondsAhead so the dig can finish, and collects the reward. The await
 * helper idles the main looper and sleeps in small steps until a row shows the part asked for,
 * because the server's replies come from another thread. workSecondsAhead is reset in a finally
 * block so later tests see no offset.
 */
package com.lorvetix.cn.treasure;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.StartApp;
import com.lorvetix.cn.common.reward.UnFarmRewardDialog;
import com.lorvetix.cn.farm.FarmActivity;
import com.lorvetix.cn.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Function;

import lib.merge.game.manager.RewardGranter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TreasureTest {

    /** Idles until the row shows the part: replies come from the server's thread. */
    private static TreasureViewHolder await(FarmActivity farm, int position, Function<TreasureViewHolder, View> part) throws Exception {
        RecyclerView list = farm.findViewById(R.id.treasure_list);
        // The wait is limited to 10 s of real time. The 20 ms sleep gives the server's thread time
        // to reply.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            // Each pass idles one 16 ms frame of main-looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            TreasureViewHolder row = (TreasureViewHolder) list.findViewHolderForAdapterPosition(position);
            // The && binds tighter than ||, so the row returns once the part is visible or once
            // time runs out. On a timeout the row comes back as found, which may be null.
            if (row != null && part.apply(row).getVisibility() == View.VISIBLE || System.currentTimeMillis() > end) {
                return row;
            }
        }
    }

    @Test
    public void aWorkStartsAfterTheAdDigsAndItsRewardIsCollected() throws Exception {
        // Frames wait for the clock, so the endless rocking advances only as far as the test idles.
        ShadowChoreographer.setPaused(true);
        server.GameServer.start();
        FarmActivity farm = (FarmActivity) StartApp.follow(Robolectric.buildActivity(LoginActivity.class).setup().get());
        TreasureViewHolder row = await(farm, 0, r -> r.availableLayout);
        // The available row shows the ad icon before the dig starts.
        assertEquals(View.VISIBLE, row.adIcon.getVisibility());

        row.availableLayout.performClick();
        StartApp.follow(farm);
        row = await(farm, 0, r -> r.workingLayout);
        assertEquals(View.VISIBLE, row.workingLayout.getVisibility());
        // last_time is read once the dig is running.
        int dug = row.currentWork.getLast_time();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of idling raise last_time by 3, one a second.
        assertEquals(dug + 3, row.currentWork.getLast_time());
        // The rocking has turned the image away from zero while the dig runs.
        assertTrue(row.treasureImage.getRotation() != 0);

        // The server's clock is moved past the dig; the row's own ticks end it and the list reloads.
        server.GameServer.workSecondsAhead = 60;
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            row = await(farm, 0, r -> r.finishedLayout);
            assertEquals(View.VISIBLE, row.finishedLayout.getVisibility());
            // The rocking ended with the dig.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // One more second lets the rocking settle at zero once the dig is over.
            assertEquals(0f, row.treasureImage.getRotation(), 0f);
            row.finishedLayout.performClick();
            row = await(farm, 0, r -> r.availableLayout);
        } finally {
            server.GameServer.workSecondsAhead = 0;
        }
        assertEquals(View.VISIBLE, row.availableLayout.getVisibility());
        UnFarmRewardDialog dialog = (UnFarmRewardDialog) farm.getSupportFragmentManager().getFragments().get(0);
        // The reward dialog shows 300, and its total matches the new coin balance.
        assertEquals(300, dialog.rewardValue, 0);
        assertEquals(dialog.totalCoin, RewardGranter.getCoins());

        // A work with no runs left today is locked, and says so.
        row = await(farm, 1, r -> r.availableLayout);
        // With no runs left, binding the row again dims its count text to 0.4 alpha, and a tap
        // only shows the toast.
        row.currentWork.remain_times = 0;
        row.bind(row.currentWork, false);
        assertEquals(0.4f, row.availableLayout.findViewById(R.id.treasure_reward_count_text).getAlpha(), 0f);
        row.availableLayout.performClick();
        assertEquals("No chances left today", ShadowToast.getTextOfLatestToast());
    }
}
