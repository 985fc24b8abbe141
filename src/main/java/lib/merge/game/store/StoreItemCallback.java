package lib.merge.game.store;

/**
 * What a store row asks of its list.
 */
public interface StoreItemCallback {

    void refreshUpcomingItems();

    void onItemClick(int level);

    void refreshLeadingItems();
}
