// Stand-in for the ad SDK's error type.
package adkit.ads.error;

/**
 * An ad error code: 9 is a failed show (the adapters' own code), NO_FILL a load with no ad.
 */
public class AdError {
    public static final int NO_FILL = 2;

    private final int code;

    private AdError(int code) {
        this.code = code;
    }

    public static AdError create(int code) {
        return new AdError(code);
    }

    public int getCode() {
        return code;
    }
}
