/*
 * Runs the farm's main screen. It binds the wallet text views to DialogManager, wires five buttons
 * to the store, level, top-dog, news and red-packet-rain screens, and lists treasure works through
 * TreasureViewAdapter, whose action listener it is. Server calls go through FortuneApi with an
 * ApiCallback, and a nonzero reply code is routed to onFailure; all but fetchWork also treat
 * missing data that way. Successful replies write coins, pig value and the current level into
 * RewardGranter and PrefStore, and setCurrentLevel only ever raises the stored level. onDestroy
 * undoes the wallet binding, the observers and the adapter ticker set up in onCreate.
 */
package com.lorvetix.cn.farm;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ihs.app.framework.activity.HSAppCompatActivity;
import com.lorvetix.cn.R;
import com.lorvetix.cn.bonusdog.BonusHighestUpgradeDialog;
import com.lorvetix.cn.common.ad.SplashAdActivity;
import com.lorvetix.cn.common.http.api.bean.BuyPigByCoinBean;
import com.lorvetix.cn.common.http.api.bean.RedPacketRainRewardBean;
import com.lorvetix.cn.common.http.api.bean.UpgradeHighestPigBean;
import com.lorvetix.cn.common.http.api.bean.WorkBean;
import com.lorvetix.cn.common.http.api.bean.WorkInfoListBean;
import com.lorvetix.cn.common.http.api.bean.WorkRewardBean;
import com.lorvetix.cn.common.reward.UnFarmRewardDialog;
import com.lorvetix.cn.common.reward.RewardDialogFragment;
import com.lorvetix.cn.news.NewsFeedsActivity;
import com.lorvetix.cn.redpacketrain.RedPacketRainGameActivity;
import com.lorvetix.cn.store.StoreDialogFragment;
import com.lorvetix.cn.task.LevelDialogFragment;
import com.lorvetix.cn.treasure.TreasureViewAdapter;

import ad.strategy.InterstitialAdManager;
import app.calendar.CalendarHelper;
import app.config.LockScreenConfig;
import app.config2.ConfigManager;
import app.config2.DogLevel;
import app.http.callback.ApiCallback;
import app.net.api.FortuneApi;
import app.wellevia.LockedFeature;
import app.wellevia.WelleViaManager;
import app.zentalix.PermissionUtils;
import app.zentalix.RetentionUtils;
import app.zentalix.ToastHelper;
import lib.app.base.data.EarningDataProvider;
import lib.base.utils.PrefStore;
import lib.framework.core.notification.NotificationCenter;
import lib.framework.core.notification.NotificationObserver;
import lib.framework.notification.payload.NotificationPayload;
import lib.merge.game.manager.DialogManager;
import lib.merge.game.manager.EarningDataHolder;
import lib.merge.game.manager.RewardGranter;
import lib.shared.app.listener.WorkActionListener;
import lib.thread.main.DelayHelper;
import logging.Logger;

/**
 * The main screen: the wallet line and one button for each screen the farm opens. The dialogs it
 * opens fly their earning bursts to its wallet icons.
 */
public class FarmActivity extends HSAppCompatActivity implements EarningDataProvider, NotificationObserver,
        WorkActionListener {

    /**
     * Request code for the calendar permission prompt. onRequestPermissionsResult matches it
     * before adding the reminder.
     */
    private static final int REQUEST_CALENDAR = 1;

    /**
     * These three views are found in onCreate and cleared from DialogManager in onDestroy.
     */
    private TextView coinText;
    private TextView pigValueText;
    private TextView redPacketText;
    /**
     * Created in onCreate. onDestroy removes its ticker from DelayHelper, so the field must be set
     * by then.
     */
    private TreasureViewAdapter treasureAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm);
        coinText = findViewById(R.id.coin_text);
        pigValueText = findViewById(R.id.pig_value_text);
        redPacketText = findViewById(R.id.red_packet_text);
        // Must come after the findViewById calls above. refreshWallet later asks DialogManager to
        // refresh coin, pig value and red packet.
        DialogManager.getInstance().setWalletTitles(coinText, pigValueText, redPacketText);
        // The store calls back with a level, and buyPig handles it.
        enable(R.id.store_button, v -> StoreDialogFragment.showDialog(getSupportFragmentManager(), this::buyPig));
        // The coin balance is read at click time, so the dialog opens with the current count.
        enable(R.id.levels_button, v -> LevelDialogFragment.showDialog(getSupportFragmentManager(), RewardGranter.getCoins()));
        enable(R.id.top_dog_button, v -> upgradeTopDog());
        // Both the level and its generate speed are read when the button is clicked, not when
        // onCreate runs.
        enable(R.id.news_button, v -> NewsFeedsActivity.start(this, getCurrentLevel(),
                ConfigManager.getInstance().getDogLevel(getCurrentLevel()).getGenerateSpeed()));
        enable(R.id.red_packet_rain_button, v -> RedPacketRainGameActivity.start(this));
        // Both rain outcomes arrive at onNotification, and only the finished one reports taps.
        NotificationCenter.addObserver("notification_red_packet_rain_already_finish", this);
        NotificationCenter.addObserver("notification_red_packet_rain_not_finish", this);
        SplashAdActivity.launch(this);
        // If the permission is already held, the reminder goes in now. Otherwise a granted request
        // reaches addCalendarReminder through onRequestPermissionsResult.
        if (PermissionUtils.hasCalendarPermissions()) {
            addCalendarReminder();
        } else if (PermissionUtils.shouldRequestCalendar(this)) {
            // Asked on the first start only.
            PrefStore.getDefault().runOnce(() -> ActivityCompat.requestPermissions(this,
                    PermissionUtils.calendarPermissions, REQUEST_CALENDAR), "pref_calendar_permission_asked");
        }
        // The works themselves are loaded in onResume, not here.
        treasureAdapter = new TreasureViewAdapter(this);
        // Locked taps, starts, finishes and collects from the adapter come back to the on...
        // methods below.
        treasureAdapter.actionListener = this;
        treasureAdapter.adEnabled = true;
        RecyclerView treasureList = findViewById(R.id.treasure_list);
        treasureList.setLayoutManager(new LinearLayoutManager(this));
        treasureList.setAdapter(treasureAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission again rather than reading grantResults, so a denial adds nothing.
        if (requestCode == REQUEST_CALENDAR && PermissionUtils.hasCalendarPermissions()) {
            addCalendarReminder();
        }
    }

    /**
     * The daily reminder goes into the calendar once (CalendarHelper keeps the flag). The calendar
     * id is read from a column with an empty name, so the lookup throws once a calendar exists:
     * the reminder is then left out and the main screen carries on.
     */
    private void addCalendarReminder() {
        try {
            CalendarHelper.addCalendarEvent(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each id must exist in activity_farm, or button is null and setEnabled throws.
     */
    private void enable(int buttonId, View.OnClickListener listener) {
        View button = findViewById(buttonId);
        button.setEnabled(true);
        button.setOnClickListener(listener);
    }

    /**
     * A pig bought in the store: the coins left go to the wallet, and a higher level becomes the
     * current one.
     */
    private void buyPig(int level) {
        // Only the level is sent. The reply carries the new coin total and the bought pig's level.
        FortuneApi.getInstance().buyPigByCoin(level, new ApiCallback<BuyPigByCoinBean>() {
            @Override
            public void onSuccess(BuyPigByCoinBean bean) {
                // A nonzero code or missing data goes to onFailure with the server's message, so
                // that message is shown as a toast.
                if (bean.getCode() != 0 || bean.getData() == null) {
                    onFailure(bean.getMessage());
                    return;
                }
                // The level's next pig costs its price times the increase ratio, as the server counts.
                DogLevel bought = ConfigManager.getInstance().getDogLevel(level);
                // Example: a price of 1000 with a ratio of 0.1 stores 1000 * (1 + 0.1) = 1100 as
                // the next price.
                ConfigManager.getInstance().putGradePrice(level, bought.getCoinPrice() * (1 + bought.getIncreaseRatio()));
                // The reply's total coin value goes to RewardGranter with applyNow true, as
                // grantReward would pass it.
                RewardGranter.grantCoins(bean.getData().getTotal_coin_value(), true);
                // Stored only if the bought level is above the current one.
                setCurrentLevel(bean.getData().getDog_level());
                // The store may still be open. If it is, its items are redrawn with the new price;
                // if not, the lookup returns null and nothing happens.
                StoreDialogFragment store = (StoreDialogFragment) getSupportFragmentManager().findFragmentByTag("StoreDialogFragment");
                if (store != null) {
                    store.refreshItems();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastHelper.show(errorMsg);
            }
        });
    }

    /**
     * The next level becomes the top dog; its dialog shows at once and takes the reward when the
     * server has granted it.
     */
    private void upgradeTopDog() {
        // Always one above the stored current level: from level 12 the request asks for 13.
        int level = getCurrentLevel() + 1;
        // Shown before the request, and both callbacks then fill or fail this same dialog
        // instance.
        BonusHighestUpgradeDialog dialog = BonusHighestUpgradeDialog.newInstance(getSupportFragmentManager(), 0, level, RewardGranter.getCoins());
        FortuneApi.getInstance().upgradeHighestPig(level, new ApiCallback<UpgradeHighestPigBean>() {
            @Override
            public void onSuccess(UpgradeHighestPigBean bean) {
                if (bean.getCode() != 0 || bean.getData() == null) {
                    onFailure(bean.getMessage());
                    return;
                }
                UpgradeHighestPigBean.DataBean data = bean.getData();
                // Goes through setCurrentLevel, so a reply level not above the stored one writes
                // nothing.
                setCurrentLevel(data.getHighest_level());
                dialog.updateReward(data.getEvent_id(), data.getReward_value(), data.getTotal_coin_value(), data.getBonus_dog_progress());
            }

            @Override
            public void onFailure(String errorMsg) {
                // The error goes to the dialog that is already on screen instead of a toast.
                dialog.setError(errorMsg);
            }
        });
    }

    /**
     * Never lowers the level: a reply with 5 while 7 is stored writes nothing.
     */
    private void setCurrentLevel(int level) {
        if (level > getCurrentLevel()) {
            PrefStore.getDefault().putInt(EarningDataHolder.KEY_CURRENT_LEVEL, level);
        }
    }

    /**
     * The red-packet rain reports its taps here; the server turns them into a reward.
     */
    @Override
    public void onNotification(String key, NotificationPayload payload) {
        // The not-finished key is logged and ignored, and no reward is asked for.
        if (!"notification_red_packet_rain_already_finish".equals(key)) {
            Logger.log("red packet rain left before the end");
            return;
        }
        // The tap count falls back to 0 if the payload lacks it.
        int times = payload.getInt("hs_bundle_key_red_packet_rain_click_times", 0);
        FortuneApi.getInstance().reportRedPacketRain(times, new ApiCallback<RedPacketRainRewardBean>() {
            @Override
            public void onSuccess(RedPacketRainRewardBean bean) {
                if (bean.getCode() != 0 || bean.getData() == null) {
                    onFailure(bean.getMessage());
                    return;
                }
                RedPacketRainRewardBean.DataBean data = bean.getData();
                // applyNow is false here, while the treasure collect passes true.
                grantReward(data.getReward_type(), data.getReward_value(), data.getTotal_coin_value(), false);
                RewardDialogFragment.showDialog(getSupportFragmentManager(), new RewardDialogFragment(), data.getEvent_id(),
                        data.getReward_type(), data.getReward_value(), 1004, 0, data.getTotal_coin_value());
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastHelper.show(errorMsg);
            }
        });
    }

    /**
     * The farm's resume shows every balance, pending grants included.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshWallet();
        RetentionUtils.trackRetentionDay1();
        // The works are fetched again on each resume, so their status matches the server after
        // time away.
        loadWorks();
    }

    /**
     * Back from the red-packet rain the game screen has not stopped yet, so no interstitial.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The home interstitial is requested only when DialogManager reports that a popup may
        // show.
        if (DialogManager.getInstance().canShowPopup()) {
            InterstitialAdManager.getInstance().show(this, "home");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls replace the views handed over in onCreate, so DialogManager no longer refers to
        // this activity's views.
        DialogManager.getInstance().setWalletTitles(null, null, null);
        NotificationCenter.removeObserver(this);
        // Stops the adapter's ticker once the screen is gone.
        DelayHelper.removeCallbacks(treasureAdapter.ticker);
    }

    /**
     * The treasure works as the server has them; available ones show as locked while the level
     * lock holds the treasure.
     */
    private void loadWorks() {
        FortuneApi.getInstance().fetchWorkInfoList(new ApiCallback<WorkInfoListBean>() {
            @Override
            public void onSuccess(WorkInfoListBean bean) {
                if (bean.getCode() != 0 || bean.getData() == null) {
                    onFailure(bean.getMessage());
                    return;
                }
                LockedFeature lock = WelleViaManager.findTreasureFeature();
                // Holds only when WelleVia is on, a treasure lock exists and the level is below
                // the lock's level. Level 4 against a lock at 6 holds; level 6 does not.
                treasureAdapter.hold = WelleViaManager.isWelleViaEnabled() && lock != null && getCurrentLevel() < lock.getLevel();
                treasureAdapter.dogLevel = getCurrentLevel();
                treasureAdapter.setWorks(bean.getData().getWork_list());
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastHelper.show(errorMsg);
            }
        });
    }

    @Override
    public void onLockedClick(WorkInfoListBean.DataBean.WorkListBean work) {
        // Reads hold as the last loadWorks set it. A held treasure names its unlock level;
        // otherwise the no-chance message shows.
        if (treasureAdapter.hold) {
            LockScreenConfig.trackLockClickTreasure();
            // findTreasureFeature is called again. Since hold is true, it returned a lock at the
            // last load.
            ToastHelper.show(getString(R.string.treasure_locked, WelleViaManager.findTreasureFeature().getLevel()));
        } else {
            ToastHelper.show(getString(R.string.treasure_no_chance));
        }
    }

    @Override
    public void onStartWork(WorkInfoListBean.DataBean.WorkListBean work) {
        FortuneApi.getInstance().fetchWork(work.getId(), new ApiCallback<WorkBean>() {
            @Override
            public void onSuccess(WorkBean bean) {
                // Only the code is checked, because WorkBean carries no data. On success the list
                // is reloaded so it shows the server's new state.
                if (bean.getCode() != 0) {
                    onFailure(bean.getMessage());
                    return;
                }
                loadWorks();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastHelper.show(errorMsg);
            }
        });
    }

    @Override
    public void onWorkFinished(WorkInfoListBean.DataBean.WorkListBean work) {
        // Nothing is sent for a finished run; the list is simply fetched again.
        loadWorks();
    }

    /**
     * The reward goes to the wallet and shows in the reward dialog (source 2, the treasure).
     */
    @Override
    public void onCollectReward(WorkInfoListBean.DataBean.WorkListBean work) {
        FortuneApi.getInstance().claimWorkReward(work.getId(), new ApiCallback<WorkRewardBean>() {
            @Override
            public void onSuccess(WorkRewardBean bean) {
                if (bean.getCode() != 0 || bean.getData() == null) {
                    onFailure(bean.getMessage());
                    return;
                }
                WorkRewardBean.DataBean data = bean.getData();
                // applyNow is true here, unlike the red-packet rain reward.
                grantReward(data.getReward_type(), data.getReward_value(), data.getTotal_coin_value(), true);
                UnFarmRewardDialog.showUnFarmReward(getSupportFragmentManager(), data.getEvent_id(), data.getReward_type(),
                        data.getReward_value(), 2, work.getId(), data.getTotal_coin_value());
                // Reloaded after the grant, so the collected work's new state shows.
                loadWorks();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastHelper.show(errorMsg);
            }
        });
    }

    /**
     * A server reward into the wallet: type 2 adds its pig value, coins set the new coin total.
     */
    private static void grantReward(int rewardType, double rewardValue, int totalCoin, boolean applyNow) {
        // Example: type 2 with value 0.5 gives 0.5 as pig value and ignores totalCoin. Any other
        // type ignores rewardValue and passes totalCoin on.
        if (rewardType == 2) {
            RewardGranter.grantPigValue(rewardValue, applyNow);
        } else {
            RewardGranter.grantCoins(totalCoin, applyNow);
        }
    }

    /**
     * Public. Each of the three balances is refreshed through DialogManager.
     */
    public void refreshWallet() {
        DialogManager.getInstance().refreshCoin();
        DialogManager.getInstance().refreshPigValue();
        DialogManager.getInstance().refreshRedPacket();
    }

    @Override
    public Pair<Integer, Integer> getCoinEarningLocation() {
        // The coin icon's centre on screen, where dialogs fly coin bursts.
        return centerOnScreen(findViewById(R.id.coin_icon));
    }

    @Override
    public Pair<Integer, Integer> getPigValueEarningLocation() {
        return centerOnScreen(findViewById(R.id.pig_value_icon));
    }

    @Override
    public int getCurrentLevel() {
        // Read from EarningDataHolder on every call, never cached in this activity.
        return EarningDataHolder.getDefault().getCurrentLevel();
    }

    /**
     * Example: a 40 by 40 view at (100, 200) gives (120, 220). It needs a laid-out view, because
     * an unmeasured one has width and height 0.
     */
    private static Pair<Integer, Integer> centerOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Pair<>(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }
}
