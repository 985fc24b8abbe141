// Stand-in for the ad SDK's base ad class.
package sdk.core.ads.model;

import net.vallara.ads.base.AcbVendorConfig;

/**
 * Every ad of the stand-in SDK. Its price comes from the vendor config it was built with.
 */
public abstract class BaseAd {
    private final AcbVendorConfig config;

    protected BaseAd(AcbVendorConfig config) {
        this.config = config;
    }

    public double getCpmInfo() {
        return config.ecpm;
    }

    public double getEcpm() {
        return config.ecpm;
    }

    public void release() {
        doRelease();
    }

    /**
     * Frees what the vendor holds; adapters extend it.
     */
    public void doRelease() {
    }
}
