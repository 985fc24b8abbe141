package com.lorvetix.cn.treasure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.http.api.bean.WorkInfoListBean;

import lib.shared.app.listener.TickCallback;
import lib.shared.app.listener.WorkActionListener;
import lib.thread.main.DelayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The treasure works. While any work is digging, a one-second ticker on the main thread calls
 * the TickCallback of each digging row.
 */
public class TreasureViewAdapter extends RecyclerView.Adapter<TreasureViewHolder> {

    public Context context;
    public WorkActionListener actionListener;
    // the dog shown digging
    public int dogLevel = 1;
    // available works show as locked while the treasure is locked
    public boolean hold;
    // a rewarded ad comes before each start
    public boolean adEnabled;
    public List<WorkInfoListBean.DataBean.WorkListBean> works = new ArrayList<>();
    public List<TickCallback> tickCallbacks = new ArrayList<>();

    public Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // A copy, since a row that finishes removes its callback during the tick.
            for (TickCallback callback : new ArrayList<>(tickCallbacks)) {
                callback.onTick();
            }
            if (!tickCallbacks.isEmpty()) {
                DelayHelper.postDelayed(this, 1000L);
            }
        }
    };

    public TreasureViewAdapter(Context context) {
        this.context = context;
    }

    public void setWorks(List<WorkInfoListBean.DataBean.WorkListBean> works) {
        this.works = works;
        notifyDataSetChanged();
    }

    public void addTickCallback(TickCallback callback) {
        if (tickCallbacks.contains(callback)) {
            return;
        }
        tickCallbacks.add(callback);
        if (tickCallbacks.size() == 1) {
            DelayHelper.postDelayed(ticker, 1000L);
        }
    }

    public void removeTickCallback(TickCallback callback) {
        tickCallbacks.remove(callback);
        if (tickCallbacks.isEmpty()) {
            DelayHelper.removeCallbacks(ticker);
        }
    }

    @NonNull
    @Override
    public TreasureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_treasure_work, parent, false);
        return new TreasureViewHolder(context, view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull TreasureViewHolder holder, int position) {
        holder.setAdEnabled(adEnabled);
        holder.bind(works.get(position), hold);
    }

    /**
     * A row put aside for reuse stops ticking its work.
     */
    @Override
    public void onViewRecycled(@NonNull TreasureViewHolder holder) {
        removeTickCallback(holder.progressCallback);
    }

    @Override
    public int getItemCount() {
        return works.size();
    }
}
