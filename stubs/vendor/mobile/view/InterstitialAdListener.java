// Stand-in for the feed ad vendor's interstitial listener.
package vendor.mobile.view;

public interface InterstitialAdListener {
    void onAdClick(InterstitialAdController controller);

    void onAdPresent();

    void onAdDismissed();

    void onAdReady();

    void onAdFailed(String reason);
}
