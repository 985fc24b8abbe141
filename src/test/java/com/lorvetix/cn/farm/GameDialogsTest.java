/*
 * Plays the main screen's dialogs end to end. Before each case GameServer gets a new dispatcher,
 * and the login screen is followed through to FarmActivity, whose fragment manager is then
 * searched for dialogs by tag. open taps a visible label, text and wallet read TextViews, and
 * until polls a condition while starting screens and moving the main clock. The wallet shows
 * thousands with two decimals, so 1006 coins read 1.01k.
 */
package com.lorvetix.cn.farm;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.StartApp;
import com.lorvetix.cn.bonusdog.BonusHighestUpgradeDialog;
import com.lorvetix.cn.common.reward.RewardDialogFragment;
import com.lorvetix.cn.common.reward.UnFarmRewardDialog;
import com.lorvetix.cn.login.LoginActivity;
import com.lorvetix.cn.task.LevelDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ad.strategy.AdShowStats;
import app.config2.LocalConfig;
import lib.base.utils.PrefStore;
import lib.framework.notification.payload.NotificationPayload;
import lib.merge.game.manager.EarningDataHolder;
import lib.merge.game.manager.RewardGranter;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dialogs the main screen opens. Each case plays a new player (1000 coins, level 1): the
 * stand-in server forgets the last case's game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {

    private FarmActivity farm;
    private FragmentManager fm;

    @Before
    public void logIn() {
        GameServer.start();
        GameServer.server.setDispatcher(new GameServer());
        // follow returns the last screen opened, and the cast requires that screen to be
        // FarmActivity.
        farm = (FarmActivity) StartApp.follow(Robolectric.buildActivity(LoginActivity.class).setup().get());
        fm = farm.getSupportFragmentManager();
    }

    @Test
    public void storeListsTheFiftyLevelsAndABuyLeavesTheCoinsLeftInTheWallet() throws Exception {
        Fragment store = open("Store", "StoreDialogFragment");
        RecyclerView list = store.getView().findViewById(R.id.recycler);
        assertEquals(50, list.getAdapter().getItemCount());
        View level2 = list.getChildAt(1);
        assertEquals("Price 136", text(level2, R.id.store_item_amount));
        level2.findViewById(R.id.store_item_buy).performClick();
        // 136 taken from the 1000 starting coins leaves 864, and the buy raises the current level
        // to 2.
        until(() -> "864".equals(wallet()));
        assertEquals(2, farm.getCurrentLevel());
        // The row shows what the next buy costs: 136 raised by the increase ratio.
        until(() -> "Price 145".equals(text(list.getChildAt(1), R.id.store_item_amount)));
        list.getChildAt(1).findViewById(R.id.store_item_buy).performClick();
        // The second buy is charged at the new price: 864 - 145 = 719.
        until(() -> "719".equals(wallet()));
    }

    @Test
    public void aReachedLevelPaysItsTaskBonusAfterTheAdAndTheCoinsFlyToTheWallet() throws Exception {
        // Top dog at level 5 reaches the first task; the upgrade pays 16 coins.
        PrefStore.getDefault().putInt(EarningDataHolder.KEY_CURRENT_LEVEL, 4);
        Fragment topDog = open("Top dog", BonusHighestUpgradeDialog.TAG);
        until(() -> "16".equals(text(topDog.getView(), R.id.bonus_low_try_reward_amount_text)));
        LevelDialogFragment levels = (LevelDialogFragment) open("Levels", "LevelDialogFragment");
        RecyclerView list = levels.getView().findViewById(R.id.recycler);
        // Waits until at least two rows are attached before rows 0 and 1 are read.
        until(() -> list.getChildCount() > 1);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Locked", text(list.getChildAt(1), R.id.unlock_item_status));
        // Tapping row 0's status claims its task bonus. The reward dialog that follows belongs to
        // the level dialog's child manager, not to the activity's.
        list.getChildAt(0).findViewById(R.id.unlock_item_status).performClick();

        FragmentManager childFm = levels.getChildFragmentManager();
        until(() -> childFm.findFragmentByTag("RewardDialogFragment") != null);
        RewardDialogFragment reward = (RewardDialogFragment) childFm.findFragmentByTag("RewardDialogFragment");
        // until also runs the rewarded ad's screen through follow, which is why one reward ad is
        // counted afterwards.
        until(() -> "1182".equals(text(reward.getView(), R.id.tv_coincount)));
        assertEquals("166", text(reward.getView(), R.id.rewardValue));
        assertEquals(1, AdShowStats.getDailyShowTimes("reward"));
        // The claimed row reads taken and takes no second tap.
        View claimed = list.getChildAt(0).findViewById(R.id.unlock_item_status);
        assertEquals("Taken", ((TextView) claimed).getText().toString());
        // performClick returns false when no click listener runs, so the claimed row ignores the
        // tap.
        assertFalse(claimed.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        reward.getView().findViewById(R.id.reward_dialog_close).performClick();
        // Closing the dialog starts the level dialog's earning burst. The wallet keeps 1.00k until
        // the main clock moves 700 ms, and then it reads 1.18k, the 1182 the reward dialog showed.
        assertTrue(levels.earningAnimPlayer.isRunning());
        assertEquals("1.00k", wallet());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("1.18k", wallet());
    }

    @Test
    public void theRewardDialogDoublesAfterTheAdOnlyWithAnEventId() throws Exception {
        NotificationPayload taps = new NotificationPayload();
        taps.putInt("hs_bundle_key_red_packet_rain_click_times", 5);
        // The notification that red packet rain has finished, sent with five taps, opens a 50-coin
        // reward over the 1000 starting coins.
        farm.onNotification("notification_red_packet_rain_already_finish", taps);
        until(() -> fm.findFragmentByTag("RewardDialogFragment") != null);
        RewardDialogFragment dialog = (RewardDialogFragment) fm.findFragmentByTag("RewardDialogFragment");
        StartApp.idle();
        View view = dialog.getView();
        assertEquals("50", text(view, R.id.rewardValue));
        assertEquals("1050", text(view, R.id.tv_coincount));

        // While the error message is set, the double tap only shows the no-event-id toast.
        // updateReward with the saved id and the same amounts lets the next tap go through.
        String eventId = dialog.eventId;
        dialog.setErrorMessage("timeout");
        view.findViewById(R.id.ll_double).performClick();
        assertEquals(farm.getString(R.string.reward_http_no_event_id), ShadowToast.getTextOfLatestToast());
        dialog.updateReward(eventId, 50, 1050);
        view.findViewById(R.id.ll_double).performClick();
        // Doubling adds another 50, so 1050 becomes 1100 and the shown reward becomes 100.
        until(() -> "1100".equals(text(view, R.id.tv_coincount)));
        assertEquals("100", text(view, R.id.rewardValue));
        assertEquals("Reward doubled", text(view, R.id.tv_reward_title));
    }

    @Test
    public void canDoubleIsLimitedPerSourceAndAnUnFarmRewardClosedWithoutAdShowsTheInterstitial() throws Exception {
        UnFarmRewardDialog rule = new UnFarmRewardDialog();
        rule.currentRewardType = 1;
        rule.rewardValue = 5;
        // With current type 1 and value 5, sources 2 and 1002 may both double. Raising the value
        // to 6 stops that.
        for (int source : new int[]{2, 1002}) {
            rule.rewardType = source;
            assertTrue(rule.canDouble());
        }
        rule.rewardValue = 6;
        assertFalse(rule.canDouble());
        // Source 1004 at value 1 may not double under current type 1, but it may under current
        // type 2.
        rule.rewardType = 1004;
        rule.rewardValue = 1;
        assertFalse(rule.canDouble());
        rule.currentRewardType = 2;
        assertTrue(rule.canDouble());

        // The topic's ad show rate is forced to 1.0 in the shared static config map and put back
        // in finally, so later cases see the old value.
        Map<String, Object> topic = (Map<String, Object>) ((Map<String, Object>) LocalConfig.configMap.get("Topics")).get("topic-7fdb2c009");
        Object rate = topic.put("ad_showrate", 1.0);
        try {
            // This reward shows no double row. Closing it three seconds on, with the show rate at
            // 1.0, shows one normal interstitial.
            UnFarmRewardDialog dialog = UnFarmRewardDialog.showUnFarmReward(fm, "e1", 1, 300, 2, 0, 1300);
            StartApp.idle();
            assertEquals(View.GONE, dialog.getView().findViewById(R.id.ll_double).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            dialog.getView().findViewById(R.id.reward_dialog_close).performClick();
            until(() -> AdShowStats.getDailyShowTimes("normal_interstitial") == 1);
        } finally {
            topic.put("ad_showrate", rate);
        }
    }

    @Test
    public void topDogPaysItsCoinsOrAfterTheAdTheDoubleWithTheBonusDogProgress() throws Exception {
        BonusHighestUpgradeDialog first = (BonusHighestUpgradeDialog) open("Top dog", BonusHighestUpgradeDialog.TAG);
        // A new player's top dog upgrade pays 6. Closing the dialog three seconds on adds them:
        // 1000 + 6 = 1006.
        until(() -> "6".equals(text(first.getView(), R.id.bonus_low_try_reward_amount_text)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        first.getView().findViewById(R.id.bonus_low_try_reward_close_btn).performClick();
        assertEquals(1006, RewardGranter.getCoins());
        assertEquals("1.01k", wallet());

        BonusHighestUpgradeDialog second = (BonusHighestUpgradeDialog) open("Top dog", BonusHighestUpgradeDialog.TAG);
        until(() -> "9".equals(text(second.getView(), R.id.bonus_low_try_reward_amount_text)));
        // The second upgrade pays 9, and the double button starts the rewarded ad, which until
        // then runs.
        second.getView().findViewById(R.id.bonus_low_try_reward_double_button).performClick();
        // The ad's reward moves the bonus dog on by 0.05.
        until(() -> PrefStore.getDefault().getFloat("bonus_dog_progress", 0) > 0.08f);
        // Back from the ad's screen the dialog hands over to the rewarded one.
        until(() -> fm.findFragmentByTag("BonusHighestUpgradeRewardedDialog") != null);
        Fragment rewarded = fm.findFragmentByTag("BonusHighestUpgradeRewardedDialog");
        // The rewarded dialog shows the doubled 18, and closing it brings the coins to 1006 + 18 =
        // 1024.
        assertEquals("18", text(rewarded.getView(), R.id.bonus_low_try_reward_amount_text));
        rewarded.getView().findViewById(R.id.bonus_low_try_reward_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1024, RewardGranter.getCoins());
        assertEquals("1.02k", wallet());
        // until only required progress above 0.08; this check pins it at 0.09 within 0.001.
        assertEquals(0.09f, PrefStore.getDefault().getFloat("bonus_dog_progress", 0), 0.001f);
    }

    /**
     * Throws NullPointerException when no visible TextView holds the label, and returns null when
     * no fragment has the tag.
     */
    private Fragment open(String button, String tag) {
        StartApp.find(farm.getWindow().getDecorView(), button).performClick();
        StartApp.idle();
        return fm.findFragmentByTag(tag);
    }

    private String wallet() {
        return text(farm.getWindow().getDecorView(), R.id.coin_text);
    }

    /**
     * Throws NullPointerException if the id is missing and ClassCastException if that view is not
     * a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the main looper, the ad's screen and the server's answers run until done holds. */
    private void until(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds. Each round sleeps 25 ms of real time and moves the main looper on
        // 50 ms. The assert after the loop fails the case if done never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // peek leaves the pending start in place for follow to take. follow runs the opened
            // screen until two quiet seconds pass, and its result is dropped because later reads
            // go through farm.
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                StartApp.follow(farm);
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
