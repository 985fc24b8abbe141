// Stand-in for the mediation SDK's custom express ad layout.
package net.vallara.ads.expressad;

import androidx.annotation.LayoutRes;

/**
 * A layout and the ids of its ad element views, for native creatives drawn into it. The stand-in
 * serves only express ads that bring their own views, so nothing reads it.
 */
public class AcbCustomLayout {

    public AcbCustomLayout(@LayoutRes int layoutId) {
    }

    public void setTitleId(int viewId) {
    }

    public void setBodyId(int viewId) {
    }

    public void setIconId(int viewId) {
    }

    public void setActionId(int viewId) {
    }

    public void setImageId(int viewId) {
    }
}
