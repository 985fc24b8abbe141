package lib.app.base.data;

import android.util.Pair;

/**
 * Host data the dialogs read: where the wallet icons are, in screen pixels, so the earning burst
 * can fly there, and the farm's current dog level.
 */
public interface EarningDataProvider {

    Pair<Integer, Integer> getCoinEarningLocation();

    Pair<Integer, Integer> getPigValueEarningLocation();

    int getCurrentLevel();
}
