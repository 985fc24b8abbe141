package lib.merge.game.level;

/**
 * Told when the reward ad of a level closes with its reward.
 */
public interface RefreshListener {

    void onRefresh();
}
