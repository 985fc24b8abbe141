package lib.merge.game.level;

/**
 * A tap on an unlockable level in the list.
 */
public interface UnlockClickListener {

    void onClick(UnlockItem item);
}
