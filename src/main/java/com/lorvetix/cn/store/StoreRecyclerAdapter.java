/*
 * Builds a StoreItemView for each row and forwards row taps to the store's StoreListener when one
 * is set. Its two refresh callbacks redraw ranges of rows worked out from the level given to the
 * constructor.
 */
package com.lorvetix.cn.store;

import android.view.ViewGroup;

import com.lorvetix.cn.common.list.BaseItemView;
import com.lorvetix.cn.common.list.BaseRecyclerViewAdapter;

import lib.merge.game.store.StoreItemCallback;
import lib.merge.game.store.StoreItemView;
import lib.merge.game.store.StoreListener;

public class StoreRecyclerAdapter extends BaseRecyclerViewAdapter {

    private StoreListener storeEntry;
    /**
     * Holds the current level given to the constructor, not the number of rows.
     */
    private int itemCount;
    public StoreRecyclerAdapter(int currentLevel) {
        //设置当前狗狗等级
        itemCount = currentLevel;
    }

    public void setStoreEntry(StoreListener entry) {
        this.storeEntry = entry;
    }

    @Override
    public BaseItemView createItemView(ViewGroup parent, int viewType) {
        return new StoreItemView(parent.getContext(), new StoreItemCallback() {

            @Override
            public void refreshUpcomingItems() {
                // Redraws two rows starting at position level - 4; at level 10 these are positions
                // 6 and 7.
                int count = itemCount - 2 - 2;
                notifyItemRangeChanged(count, 2);
            }

            @Override
            public void onItemClick(int ID) {
                if (storeEntry != null) {
                    storeEntry.onItemClick(ID);
                }
            }

            @Override
            public void refreshLeadingItems() {
                // Up to level 4 only row 0 is redrawn; above that, the first level - 4 rows are
                // redrawn, so level 10 redraws positions 0 to 5.
                int count = itemCount <= 4 ? 1 : itemCount - 2 - 2;
                notifyItemRangeChanged(0, count);
            }
        });
    }
}
