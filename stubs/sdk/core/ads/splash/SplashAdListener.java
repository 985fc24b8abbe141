// Stand-in for the ad SDK's splash ad listener.
package sdk.core.ads.splash;

import adkit.ads.error.AdError;
import sdk.core.ads.model.BaseAd;

public interface SplashAdListener {
    void onAdClicked(BaseAd ad);

    void onAdFailed(AdError error);

    void onAdClosed(BaseAd ad);

    void onAdShown(BaseAd ad);
}
