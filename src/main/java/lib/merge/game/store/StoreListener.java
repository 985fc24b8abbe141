package lib.merge.game.store;

/**
 * The host's answer to a buy tap in the store list.
 */
public interface StoreListener {

    void onItemClick(int level);
}
