/*
 * A footer row of the feed list that only inflates its loading layout; it binds no data, has no
 * animation or pause handling, is not sticky and reports no visibility.
 */
package common.app.main.news.item;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.cn.R;

import news.feed.adapter.ListItem;

/**
 * The "loading more" footer at the end of the feed.
 */
public class LoadingItem implements ListItem<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        // Inflated with no parent, so the row takes its layout parameters from RecyclerView when
        // it is added; the anonymous subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), null)) {
        };
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_news_loading;
    }

    @Override
    public void cancelAnimation() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public void reportVisibility() {

    }
}
