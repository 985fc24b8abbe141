/*
 * Checks how RewardGranter's grants reach FarmActivity's coin and pig value counters. Grants
 * passed false wait for flushRewards or an earning burst, and grants passed true show at once.
 * EarningDialog is a minimal BaseDialogFragment that registers for notifications, so
 * notifyCoinEarningAnim can start its burst.
 */
package com.lorvetix.cn.farm;

import android.os.Looper;
import android.widget.TextView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.dialog.BaseDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import lib.merge.game.manager.RewardGranter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void pendingGrantsReachTheWalletOnFlushOrWithTheEarningBurst() {
        FarmActivity farm = Robolectric.buildActivity(FarmActivity.class).setup().get();
        TextView coins = farm.findViewById(R.id.coin_text);
        TextView pigValue = farm.findViewById(R.id.pig_value_text);

        RewardGranter.grantCoins(1300, false);
        RewardGranter.grantPigValue(2.5, false);
        // Nothing shows before the flush: the counters keep 1.00k and 0.00.
        assertEquals("1.00k", coins.getText().toString());
        assertEquals("0.00", pigValue.getText().toString());
        RewardGranter.flushRewards();
        assertEquals("1.30k", coins.getText().toString());
        assertEquals("2.50", pigValue.getText().toString());
        // Passing true shows the change at once: 2.50 plus 1 gives 3.50.
        RewardGranter.grantPigValue(1, true);
        assertEquals("3.50", pigValue.getText().toString());

        EarningDialog dialog = new EarningDialog();
        BaseDialogFragment.showFragment(dialog, farm.getSupportFragmentManager(), "earning");
        shadowOf(Looper.getMainLooper()).idle();
        RewardGranter.grantCoins(1800, false);
        // The burst, not a flush, carries the pending 1800 grant. The counter keeps 1.30k while
        // the burst runs and reads 1.80k once the main clock moves 700 ms.
        BaseDialogFragment.notifyCoinEarningAnim();
        assertTrue(dialog.earningAnimPlayer.isRunning());
        assertEquals("1.30k", coins.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("1.80k", coins.getText().toString());
    }

    /** A dialog that plays the earning bursts, as the level list does. */
    public static class EarningDialog extends BaseDialogFragment {
        @Override
        public int getContentLayoutRes() {
            return R.layout.dialog_fragment_store;
        }

        @Override
        public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Registering here, once the view exists, is what lets notifyCoinEarningAnim in the
            // test start this dialog's earningAnimPlayer.
            registerNotifications();
        }
    }
}
