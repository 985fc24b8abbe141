/*
 * Shows the store as a dialog: a vertical list with one row per dog level, from the configured
 * minimum to the maximum, plus an optional banner ad. buildItems builds the rows from the current
 * level of an EarningDataProvider. That provider is the hosting activity when it implements the
 * interface, and the default holder otherwise. Row taps reach the StoreListener passed to
 * showDialog through StoreRecyclerAdapter. The time the view was open is logged in whole seconds
 * when the view is destroyed.
 */
package com.lorvetix.cn.store;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.dialog.BaseDialogFragment;

import ui.banner.ad.BannerAdPresenter;
import app.analytics.AnalyticsTracker;
import app.config2.ConfigManager;
import app.config2.DogLevel;
import app.util.value.TypedValue;
import lib.merge.game.manager.DialogManager;
import lib.merge.game.manager.EarningDataHolder;
import lib.app.base.data.EarningDataProvider;
import lib.merge.game.store.StoreItemData;
import lib.merge.game.store.StoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * DialogFragment of store, including RecyclerView and banner ad.
 *
 */
public class StoreDialogFragment extends BaseDialogFragment {

    private FrameLayout bannerContainer;
    /**
     * Time the view was created; 0 means there is nothing left to log.
     */
    private long openTimeMillis;

    private BannerAdPresenter bannerPresenter;
    private EarningDataProvider dataProvider;

    private StoreListener storeEntry;
    private StoreRecyclerAdapter recyclerAdapter;

    /**
     * The entry is stored before the dialog is shown, so setupRecycler can hand it to the adapter
     * once the view exists.
     */
    public static void showDialog(FragmentManager fragmentManager, StoreListener entry) {
        StoreDialogFragment dialogFragment = new StoreDialogFragment();
        dialogFragment.setEntry(entry);
        BaseDialogFragment.showFragment(dialogFragment, fragmentManager, "StoreDialogFragment");
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_fragment_store;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerPresenter != null) {
            bannerPresenter.release();
        }
        // Resetting to 0 makes the stay time log once per created view. For example, opening at
        // 10,000 ms and closing at 75,500 ms logs "65".
        if (openTimeMillis != 0) {
            AnalyticsTracker.logEvent("Store_UserRemain_Time", true,
                                      "time", String.valueOf((System.currentTimeMillis() - openTimeMillis) / 1000));
            openTimeMillis = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop send the same call, so DialogManager hears of every visibility
        // change.
        DialogManager.getInstance().onStoreScreenChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        DialogManager.getInstance().onStoreScreenChanged();
    }

    private void setEntry(StoreListener entry) {
        this.storeEntry = entry;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        // dataProvider must be set before initViews, since setupRecycler reads the current level
        // from it.
        dataProvider = activity instanceof EarningDataProvider ? ((EarningDataProvider) activity) : EarningDataHolder.getDefault();
        initViews(view);
        // The banner is created only when the config switch is on; bannerContainer comes from
        // initViews, so this step must follow it.
        if (ConfigManager.getInstance().isNewBannerSwitch()) {
            bannerPresenter = new BannerAdPresenter(getContext(), bannerContainer);
            bannerPresenter.setSource("storeopen");
            bannerPresenter.requestAd();
        }
        openTimeMillis = System.currentTimeMillis();
    }

    private void initViews(View view) {
        bannerContainer = view.findViewById(R.id.container2);
        View closeButton = view.findViewById(R.id.close);
        //关闭按钮点击事件
        closeButton.setOnClickListener(v -> startExitAnimation());

        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        //LinearLayoutManager—生成一个垂直的列表视图
        setupRecycler(recyclerView);
    }

    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter keeps the level it is given here; refreshItems rebuilds the rows but passes
        // no new level to the adapter.
        recyclerAdapter = new StoreRecyclerAdapter(dataProvider.getCurrentLevel());
        recyclerAdapter.setStoreEntry(storeEntry);
        recyclerAdapter.setItems(buildItems());
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Rebuilds the rows after a buy changed a price or the current level.
     */
    public void refreshItems() {
        // Needs onViewCreated to have run first, because the adapter is created there.
        recyclerAdapter.setItems(buildItems());
    }

    /**
     * Rows are built in ascending level order; the list is empty when the configured minimum is
     * greater than the maximum.
     */
    public List<TypedValue> buildItems() {
        List<TypedValue> items = new ArrayList<>();
        //获取当前狗狗等级
        int currentLevel = dataProvider.getCurrentLevel();
        for (int i = ConfigManager.getInstance().getDefaultMinCount(); i <= ConfigManager.getInstance().getDefaultMaxCount(); i++) {
            //获取配置档狗狗等级
            DogLevel dogLevel = ConfigManager.getInstance().getDogLevel(i);
            //比较配置档等级与当前狗狗等级
            boolean obtainable;
            // Up to level 4, every level except the minimum is obtainable; above that, only levels
            // from currentLevel - 1 upward are. At level 7 the test is i > 5, so levels 6 and
            // higher are obtainable.
            if (currentLevel <= 4) {
                obtainable = i != ConfigManager.getInstance().getDefaultMinCount();
            } else {
                obtainable = i > (currentLevel - 2);
            }
            //判断当前狗狗等级是否可领取
            boolean rewardable = i <= currentLevel;
            //获取当前狗狗等级可领的每日奖励与合成奖励
            Pair<Integer, Double> pair = ConfigManager.getInstance().computeGradeReward(i, currentLevel);
            // The pair holds the daily reward first and the merge reward second, both computed for
            // level i against the current level. The rewardable flag above marks every level at or
            // below the current one.
            Integer dailyRewardAmount = pair.first;
            Double mergeRewardAmount = pair.second;
            //配置等级档数据
            StoreItemData item = new StoreItemData();
            item.iconRes = dogLevel.getIconRes();
            item.level = i;
            item.name = dogLevel.getName();
            item.dailyReward = dailyRewardAmount;
            item.mergeReward = mergeRewardAmount;
            item.obtainable = obtainable;
            item.rewardable = rewardable;
            item.currentLevel = currentLevel;
            //封装成TypedValue
            items.add(new TypedValue(item, 0));
        }
        return items;
    }
}
