// Stand-in for the mediation SDK's vendor configuration.
package net.vallara.ads.base;

/**
 * What a stand-in ad is built with. The two static switches are set by tests only: with noFill
 * the managers build no ads and loads end in AdError.NO_FILL; with failShow the vendors' show
 * throws, which the adapters report as a failed show (code 9).
 */
public class AcbVendorConfig {
    public static boolean noFill;
    public static boolean failShow;

    /**
     * Price per thousand impressions of every stand-in ad (1.0 per impression).
     */
    public final double ecpm = 1000;
}
