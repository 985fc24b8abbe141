/*
 * Turns a list of TypedValue entries into RecyclerView rows. Each row is a subclass-built
 * BaseItemView inside a ViewWrapper, and binding passes the entry at that position to setItem. An
 * entry's getCount() is its view type. Type 5 takes the full width in both GridLayoutManager and
 * StaggeredGridLayoutManager layouts. The mutators change the list and then send the matching
 * change notification.
 */
package com.lorvetix.cn.common.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.value.TypedValue;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<ViewWrapper> {

    public List<TypedValue> items = new ArrayList<>();

    public abstract BaseItemView createItemView(ViewGroup parent, int viewType);

    public TypedValue getItem(int position) {
        return items.get(position);
    }

    /**
     * Position must be within 0 to size-1.
     */
    public void replaceItem(int position, TypedValue item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * The notified count comes from the parameter list, which hides the field of the same name.
     * For example, inserting 3 entries at index 2 notifies positions 2 to 4.
     */
    public void insertItems(int index, List<TypedValue> items) {
        this.items.addAll(index, items);
        notifyItemRangeInserted(index, items.size());
    }

    @NonNull
    @Override
    public final ViewWrapper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewWrapper(createItemView(parent, viewType));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewWrapper wrapper) {
        // items of view type 5 span the full width in a staggered grid
        if (wrapper.getItemViewType() == 5) {
            ViewGroup.LayoutParams layoutParams = wrapper.getContentView().getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewWrapper wrapper, int position) {
        wrapper.getContentView().setItem(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The same value decides the span in both layout managers, so an entry whose count is 5
        // spans the whole row.
        return getItem(position).getCount();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an entry's id changes when entries are inserted before it.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void appendItems(List<TypedValue> list) {
        insertItems(items.size(), list);
    }

    public void setItems(List<TypedValue> items) {
        // The list passed in is stored as is, not copied. Later changes the caller makes to it
        // reach the adapter without any notification.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a type 5 entry gets 3 spans and every other entry
                    // gets 1.
                    return 5 == getItemViewType(position) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
    }
}
