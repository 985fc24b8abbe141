/*
 * Reads level-lock settings from remote AppConfig. loadLockedFeatures converts the
 * Application/LevelLock/LockFeature list into LockedFeature objects. Each find method reloads that
 * list on every call and returns the first entry whose name equals a fixed string, or null if none
 * matches.
 */
package app.wellevia;

import app.config.LockScreenConfig;

import sdk.cloud.config.remote.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WelleViaManager {


    /**
     * Both must be true. Because of the short-circuit &&, the lock-screen switch is read only when
     * the config flag is true.
     */
    public static boolean isWelleViaEnabled() {
        return AppConfig.getBoolean(new String[]{})&&LockScreenConfig.isLockSwitchOn();
    }


    /**
     * Each item must be a map with a String Feature and an Integer Level. A missing Level unboxes
     * null and throws NullPointerException.
     */
    public static List<LockedFeature> loadLockedFeatures() {
        List<?> list = AppConfig.getList("Application",
                        "LevelLock",
                        "LockFeature");
        List<LockedFeature> features = new ArrayList<>(list.size());
        for (Object item : list) {
            Map<String,Object> featureConfig = (Map<String,Object>)item;
            LockedFeature feature = new LockedFeature();
            feature.setFeature((String) featureConfig.get("Feature"));
            feature.setLevel((Integer) featureConfig.get("Level"));
            features.add(feature);

        }
        return features;
    }
    /**
     * Only the first LuckyDraw entry counts. Callers must handle a null result.
     */
    public static LockedFeature findLuckyDrawFeature() {
        for(LockedFeature feature : loadLockedFeatures()) {
            if ("LuckyDraw".equals(feature.getFeature())) {
                return feature;
            }
        }
        return null;
    }
    public static LockedFeature findTreasureFeature() {
        for(LockedFeature feature : loadLockedFeatures()) {
            if ("Treasure".equals(feature.getFeature())) {
                return feature;
            }
        }
        return null;
    }
    public static LockedFeature findRedPacketRainFeature() {
        for(LockedFeature feature : loadLockedFeatures()) {
            if ("RedPacketRain".equals(feature.getFeature())) {
                return feature;
            }
        }
        return null;
    }
}
