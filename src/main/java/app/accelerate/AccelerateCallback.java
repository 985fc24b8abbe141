/*
 * Listener for an animation effect that ignores progress updates and, when the effect completes,
 * passes the view it holds to AccelerateView.releaseSurface.
 */
package app.accelerate;

import com.lorvetix.cn.farm.view.AccelerateView;

import anim.effect.base.ProgressListener;

public class AccelerateCallback implements ProgressListener {
    public final AccelerateView view;

    public AccelerateCallback(AccelerateView view) {
        this.view = view;
    }

    @Override
    public void onProgress(float percent) {
        // nothing to do here
    }

    @Override
    public void onComplete() {
        AccelerateView.releaseSurface(view);
    }
}
