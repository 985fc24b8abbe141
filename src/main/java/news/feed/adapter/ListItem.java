package news.feed.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of the news list. The row builds and binds its own holder; NewsAdapter only hands on.
 */
public interface ListItem<VH extends RecyclerView.ViewHolder> {

    VH createViewHolder(Context context);

    void bindViewHolder(Context context, VH viewHolder, int position);

    /**
     * The row's layout, also its view type: unique per row class.
     */
    int getLayoutId();

    /**
     * Called when the adapter releases its rows.
     */
    void cancelAnimation();

    /**
     * Called when the row's view leaves the window.
     */
    void onPaused();

    /**
     * true for an ad slot, which the feed fills once it is on screen.
     */
    boolean isSticky();

    /**
     * Called for each row on screen after the list scrolled or laid out.
     */
    void reportVisibility();
}
