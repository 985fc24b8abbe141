/*
 * A news-feed list item showing three cover images, with title, source, comment count and publish
 * time. A click passes the article URL to an optional listener, and the animation, pause and
 * visibility hooks do nothing. Binding matches RightImageItem except that three images are loaded
 * instead of one.
 */
package news.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvetix.cn.R;
import com.lorvetix.cn.news.bean.IFeedBean;
import com.lorvetix.cn.news.utils.FeedUtils;
import com.lorvetix.cn.news.viewholder.ThreeImageViewHolder;

public class ThreeImageItem implements ListItem<RecyclerView.ViewHolder> {

    public IFeedBean feedBean;

    /**
     * Null means clicks do nothing; it is read when a click happens, not when the item is bound.
     */
    public @Nullable
    OnItemClickListener listener;

    public ThreeImageItem(IFeedBean feedBean) {
        this.feedBean = feedBean;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ThreeImageViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), null));
    }

    @Override
    public void cancelAnimation() {

    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof ThreeImageViewHolder)) {
            return;
        }

        ThreeImageViewHolder holder = (ThreeImageViewHolder) viewHolder;
        // The countView is visible only when the feed bean is stuck.
        if (feedBean.isStick()) {
            holder.countView.setVisibility(View.VISIBLE);
        } else {
            holder.countView.setVisibility(View.GONE);
        }
        holder.titleView.setText(feedBean.getTitle());
        holder.sourceView.setText(feedBean.getSource());
        // dateView gets the comment count through the news_comments format, and timeView gets the
        // formatted publish time.
        holder.dateView.setText(context.getString(R.string.news_comments, feedBean.getCommentCount()));
        holder.timeView.setText(FeedUtils.formatPublishTime(feedBean.getPublishTime()));

        // One options object serves all three loads, using the same image as both placeholder and
        // error.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.pic_default_feed_read)
                .error(R.drawable.pic_default_feed_read);
        // Cover URLs 0, 1 and 2 load into image1, image2 and image3 in order, so the list needs at
        // least three entries or get throws.
        Glide.with(context)
                .load(feedBean.getCoverImageList().get(0))
                .apply(options)
                .into(holder.image1);
        Glide.with(context)
                .load(feedBean.getCoverImageList().get(1))
                .apply(options)
                .into(holder.image2);
        Glide.with(context)
                .load(feedBean.getCoverImageList().get(2))
                .apply(options)
                .into(holder.image3);

        // Every click sends the article URL, and the listener is read when the click happens.
        holder.itemLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(feedBean.getArticleUrl());
            }
        });
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_news_feed_three_image;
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
