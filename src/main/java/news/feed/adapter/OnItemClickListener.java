package news.feed.adapter;

/**
 * A tap on a news row.
 */
public interface OnItemClickListener {
    void onItemClick(String articleUrl);
}
