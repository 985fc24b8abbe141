package lib.merge.game.manager;

import lib.base.utils.PrefStore;
import lib.main.app.progress.ProgressTracker;
import sdk.cloud.config.remote.AppConfig;

/**
 * Keeps the wallet balances (coins, pig value, red packets) in PrefStore. A grant is stored at
 * once; with applyNow false the wallet line goes on showing the old value until it is refreshed:
 * by the earning burst, flushRewards or the farm's resume.
 */
public class RewardGranter {

    private static final String KEY_COINS = "wallet_coins";
    private static final String KEY_PIG_VALUE = "wallet_pig_value";
    private static final String KEY_RED_PACKET = "wallet_red_packet";

    private static boolean coinsPending;
    private static boolean pigValuePending;

    /**
     * A new player starts with the configured initial coins.
     */
    public static int getCoins() {
        return PrefStore.getDefault().getInt(KEY_COINS, AppConfig.getInt("Application", "InitCoinValue"));
    }

    public static double getPigValue() {
        return Double.longBitsToDouble(PrefStore.getDefault().getLong(KEY_PIG_VALUE, 0L));
    }

    public static double getRedPacket() {
        return Double.longBitsToDouble(PrefStore.getDefault().getLong(KEY_RED_PACKET, 0L));
    }

    /**
     * Sets the coin balance and shows it on the wallet line now.
     */
    public static void grantCoins(int newTotal) {
        grantCoins(newTotal, true);
    }

    /**
     * Sets the coin balance: callers pass the new total, not an amount.
     */
    public static void grantCoins(int newTotal, boolean applyNow) {
        PrefStore.getDefault().putInt(KEY_COINS, newTotal);
        if (applyNow) {
            DialogManager.getInstance().refreshCoin();
        } else {
            coinsPending = true;
        }
    }

    /**
     * Adds the amount to the pig value.
     */
    public static void grantPigValue(double amount, boolean applyNow) {
        PrefStore.getDefault().putLong(KEY_PIG_VALUE, Double.doubleToLongBits(getPigValue() + amount));
        if (applyNow) {
            DialogManager.getInstance().refreshPigValue();
        } else {
            pigValuePending = true;
        }
    }

    public static void grantProgress(float progress) {
        ProgressTracker.listener.onProgress(progress);
        ProgressTracker.updateProgress(progress);
    }

    /**
     * Shows the pending grants on the wallet line.
     */
    public static void flushRewards() {
        if (coinsPending) {
            DialogManager.getInstance().refreshCoin();
        }
        if (pigValuePending) {
            DialogManager.getInstance().refreshPigValue();
        }
        reset();
    }

    /**
     * Forgets what is pending; the balances stay as they are.
     */
    public static void reset() {
        coinsPending = false;
        pigValuePending = false;
    }
}
