/*
 * Shows a list of mixed ListItem objects in a RecyclerView, where each item supplies its layout id
 * as its view type and builds and binds its own view holder. getItemViewType records the first
 * item seen for each layout id in itemTypes, and onCreateViewHolder later looks that item up to
 * create the holder. A null item maps to view type 0 and gets an EmptyViewHolder. The insert
 * methods clamp negative positions and notify the exact range, removeAll cancels item animations
 * before clearing, and a detaching holder pauses its item.
 */
package com.lorvetix.cn.news;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import news.feed.adapter.ListItem;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keyed by layout id; the value is the first item seen with that id, and entries are never
     * removed, not even by removeAll.
     */
    public SparseArray<ListItem<? extends RecyclerView.ViewHolder>> itemTypes = new SparseArray<>();
    public List<ListItem<? extends RecyclerView.ViewHolder>> items = new ArrayList<>();
    public Context context;

    public NewsAdapter(Context context,List<ListItem<RecyclerView.ViewHolder>> items) {
        this.context = context;
        this.items.addAll(items);
    }

    /**
     * A negative position is clamped to 0 (for example -3 becomes 0); a position past the end is
     * not clamped, so List.add throws IndexOutOfBoundsException.
     */
    public void addItem(int position, ListItem<RecyclerView.ViewHolder> item) {
        if (position < 0) {
            position = 0;
        }
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItems(int beginPosition, List<ListItem<? extends RecyclerView.ViewHolder>> items) {
        if (beginPosition < 0) {
            beginPosition = 0;
        }
        this.items.addAll(beginPosition, items);
        // The parameter shadows the field, so items.size() here is the size of the inserted batch,
        // not of the whole list.
        notifyItemRangeInserted(beginPosition, items.size());
    }

    public List<ListItem<? extends RecyclerView.ViewHolder>> getItems() {
        return items;
    }

    /**
     * Empties the list without notifying the RecyclerView; removeAll adds the notifyDataSetChanged
     * call.
     */
    public void releaseItems() {
        for (ListItem<? extends RecyclerView.ViewHolder> item : items) {
            item.cancelAnimation();
        }
        items.clear();
    }

    public void removeAll() {
        releaseItems();
        items.clear();
        notifyDataSetChanged();
    }

    public ListItem<? extends RecyclerView.ViewHolder> getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry yields type 0, which has no itemTypes entry, so onCreateViewHolder falls
        // back to an empty holder.
        ListItem item = items.get(position);
        if (item == null) {
            return 0;
        }
        // Remember one item per view type so onCreateViewHolder can build the holder
        if (itemTypes.indexOfKey(item.getLayoutId()) < 0) {
            itemTypes.put(item.getLayoutId(), item);
        }
        return item.getLayoutId();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        if (item == null) {
            return;
        }
        item.bindViewHolder(context, holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0, or any type never recorded by getItemViewType, finds no item here.
        ListItem item = itemTypes.get(viewType);
        if (item == null) {
            return new EmptyViewHolder();
        }
        return item.createViewHolder(context);
    }

    /**
     * An inner, non-static class so it can build its placeholder View from the adapter's context.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder() {
            super(new View(context));
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The callback is skipped when the holder's layout position is past the end, which happens
        // when items were removed before the view detached, and for a null item.
        if (items.size() > 0 && holder.getLayoutPosition() < items.size() && items.get(holder.getLayoutPosition()) != null) {
            items.get(holder.getLayoutPosition()).onPaused();
        }
        super.onViewDetachedFromWindow(holder);
    }

}
