package common.app.main.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lorvetix.cn.news.NewsFeedsActivity;

/**
 * Hides the feed's guide panel when its fade-out ends.
 */
public class FadeOutEndListener extends AnimatorListenerAdapter {

    public final NewsFeedsActivity activity;

    public FadeOutEndListener(NewsFeedsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.guidePanel.setVisibility(View.GONE);
        // opaque again, so the help icon can show it once more
        activity.guidePanel.setAlpha(1f);
    }
}
