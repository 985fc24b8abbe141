/*
 * Tests StoreRecyclerAdapter alone. Rows are built with the row helper, and a FarmActivity
 * provides the context. One test binds each row through the adapter's own create and bind calls
 * and checks which controls a locked or obtainable row shows, and what a buy tap passes on. The
 * other checks the change a RecyclerView observer is told of when rows are appended.
 */
package com.lorvetix.cn.store;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.list.ViewWrapper;
import com.lorvetix.cn.farm.FarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.value.TypedValue;
import lib.merge.game.store.StoreItemData;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StoreRowsTest {

    @Test
    public void onlyObtainableRowsOfferTheBuyButton() {
        Activity activity = Robolectric.buildActivity(FarmActivity.class).setup().get();
        List<Integer> bought = new ArrayList<>();
        StoreRecyclerAdapter adapter = new StoreRecyclerAdapter(7);
        // The store entry callback collects each bought level, so the tap's effect can be checked.
        adapter.setStoreEntry(bought::add);
        // setItems gets a mutable copy of the rows.
        adapter.setItems(new ArrayList<>(Arrays.asList(row(5, 1, 120, false), row(6, 2, 300, true))));

        View locked = bind(adapter, activity, 0);
        View open = bind(adapter, activity, 1);
        assertEquals(View.GONE, locked.findViewById(R.id.store_item_buy).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.store_item_lock).getVisibility());
        // A type-1 row shows its amount as "Reward", and a type-2 row below shows "Price".
        assertEquals("Reward 120", ((TextView) locked.findViewById(R.id.store_item_amount)).getText().toString());
        assertEquals(View.GONE, open.findViewById(R.id.store_item_lock).getVisibility());
        assertEquals("Price 300", ((TextView) open.findViewById(R.id.store_item_amount)).getText().toString());

        open.findViewById(R.id.store_item_buy).performClick();
        // The buy tap passes the row's level, 6.
        assertEquals(Arrays.asList(6), bought);
    }

    @Test
    public void appendedRowsAreReportedAsInserted() {
        StoreRecyclerAdapter adapter = new StoreRecyclerAdapter(7);
        adapter.setItems(new ArrayList<>(Arrays.asList(row(5, 1, 120, false))));
        List<String> changes = new ArrayList<>();
        // Only insert and change events are recorded, so any other event type leaves no trace in
        // changes.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) {
                changes.add("inserted " + start + "+" + count);
            }

            public void onItemRangeChanged(int start, int count) {
                changes.add("changed " + start + "+" + count);
            }
        });
        adapter.appendItems(Arrays.asList(row(6, 2, 300, true), row(7, 2, 400, true)));
        // Appending two rows after one is a single insert at index 1 of count 2, with no change
        // event for the row already there.
        assertEquals("[inserted 1+2]", changes.toString());
    }

    private static View bind(StoreRecyclerAdapter adapter, Activity activity, int position) {
        // View type 0 is used for every row, as the store has one row layout.
        ViewWrapper wrapper = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(wrapper, position);
        return wrapper.itemView;
    }

    private static TypedValue row(int level, int type, double amount, boolean obtainable) {
        StoreItemData data = new StoreItemData();
        data.level = level;
        data.name = "Dog " + level;
        data.dailyReward = type;
        data.mergeReward = amount;
        data.obtainable = obtainable;
        // The store data is wrapped with type 0.
        return new TypedValue(data, 0);
    }
}
