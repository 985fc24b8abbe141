/*
 * Collects the placement name strings that the ad classes pass to the ad SDK. Each getter returns
 * a fixed literal, so a placement can be renamed here without touching the preload, fetch and view
 * code that uses it.
 */
package ad.strategy;

/**
 * 广告策略名管理
 */

public class AdStrategyNames {

    public static String getBackFullStrategy() {
        return "BackFullAdStrategy";
    }

    public static String getBannerNativeStrategy() {
        return "BannerNativeStrategy";
    }

    public static String getExpressStrategy() {
        return "ExpressStrategy";
    }

    public static String getInterstitialStrategy() {
        return "InterstitialStrategy";
    }

    public static String getNativeStrategy() {
        return "NativeStrategy";
    }

    public static String getRewardStrategy() {
        return "RewardStrategy";
    }

    public static String getHongbaoRewardStrategy() {
        return "HongbaoRewardStrategy";
    }

    public static String getSplashStrategy() {
        return "SplashStrategy";
    }
}
