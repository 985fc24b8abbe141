/*
 * Pairs a feature name with its configured level. WelleViaManager builds one instance per config
 * entry and matches on the name.
 */
package app.wellevia;

public class LockedFeature {
    public String feature;
    public int level;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


}
