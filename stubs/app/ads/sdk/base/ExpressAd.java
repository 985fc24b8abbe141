// Stand-in for the ad SDK's express (ready-made view) ad base class.
package app.ads.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import net.vallara.ads.base.AcbVendorConfig;
import sdk.core.ads.model.BaseAd;

/**
 * An ad that brings its own view. The express ad view listens to it; a show is reported once per
 * ad.
 */
public abstract class ExpressAd extends BaseAd {

    public interface EventListener {
        void onShown(ExpressAd ad);

        void onClicked(ExpressAd ad);
    }

    private EventListener listener;
    private boolean shown;

    public ExpressAd(AcbVendorConfig config) {
        super(config);
    }

    public abstract View createView(Context context);

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Stand-in ads do not expire.
     */
    public boolean isExpired() {
        return false;
    }

    /**
     * Stand-in ads are loaded without an activity.
     */
    public Activity getLoadActivity() {
        return null;
    }

    public void handleShow() {
        if (!shown && listener != null) {
            shown = true;
            listener.onShown(this);
        }
    }

    public void handleClick() {
        if (listener != null) {
            listener.onClicked(this);
        }
    }
}
