package lib.merge.game.manager;

import android.util.Pair;

import lib.app.base.data.EarningDataProvider;
import lib.base.utils.PrefStore;

/**
 * Host data for a screen whose activity provides none: the level kept in PrefStore and no wallet
 * locations.
 */
public class EarningDataHolder implements EarningDataProvider {

    public static final String KEY_CURRENT_LEVEL = "current_dog_level";

    private static final EarningDataHolder DEFAULT = new EarningDataHolder();

    public static EarningDataProvider getDefault() {
        return DEFAULT;
    }

    @Override
    public Pair<Integer, Integer> getCoinEarningLocation() {
        return null;
    }

    @Override
    public Pair<Integer, Integer> getPigValueEarningLocation() {
        return null;
    }

    /**
     * Level 1 until a level has been stored.
     */
    @Override
    public int getCurrentLevel() {
        return PrefStore.getDefault().getInt(KEY_CURRENT_LEVEL, 1);
    }
}
