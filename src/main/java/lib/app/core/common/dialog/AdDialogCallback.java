package lib.app.core.common.dialog;

/**
 * What a dialog hears from the reward ad it plays.
 */
public interface AdDialogCallback {

    void onAdReadyChanged(boolean ready);

    void onAdShown();

    void onAdError();

    void onAdClosedWithReward();

    void onAdClosedWithoutReward();

    void onAdProgress(float progress);
}
