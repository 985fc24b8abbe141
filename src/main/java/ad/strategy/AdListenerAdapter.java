/*
 * Gives RewardedAd.Listener callbacks default bodies so a subclass overrides only the events it
 * handles, and adds an onBonusProgress hook that receives a float progress value.
 */
package ad.strategy;

import adkit.ads.RewardedAd;
import adkit.ads.error.AdError;

public class AdListenerAdapter implements RewardedAd.Listener {
    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {
        throw null;
    }

    @Override
    public void onAdFailed(AdError error) {

    }

    @Override
    public void onRewarded(int amount) {

    }

    public void onBonusProgress(float progress) {

    }
}
