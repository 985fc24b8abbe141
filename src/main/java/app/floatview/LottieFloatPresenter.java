/*
 * Adds a looping Lottie animation from assets to the bounce presenter. It lives in its own view,
 * bobbed by a second AnimatorSet with the same timing as the icon. The presenter creates its own
 * FloatViewHolder, fades icon and text in on show, and on click stops and hides the Lottie view.
 * The Lottie view is exposed through getLottieView and is not attached to any layout here.
 */
package app.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.airbnb.lottie.LottieAnimationView;

import model.FloatItemData;
import util.DensityUtils;

public class LottieFloatPresenter extends BounceFloatPresenter {

    public LottieAnimationView lottieView;

    /**
     * Declared without an initializer, so the set assigned during the superclass constructor
     * survives; adding = null would wipe it, and startWithDelay would then skip the Lottie loop.
     */
    public AnimatorSet lottieAnimatorSet;

    /**
     * super() calls setupViews, which runs the overridden createAnimators before lottieView is
     * assigned; the Lottie set's listeners read lottieView only when they fire, after this
     * constructor finishes.
     */
    public LottieFloatPresenter(Context context, FloatItemData data) {
        super(new FloatViewHolder(context), data);
        lottieView = new LottieAnimationView(context);
        lottieView.setImageAssetsFolder("lottie/float_surprise");
        lottieView.setAnimation("lottie/float_surprise.json");
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void startWithDelay(long time) {
        // Restarts the Lottie playback and its bobbing set with the same delay as the base set, so
        // the two stay in step.
        super.startWithDelay(time);
        if (lottieAnimatorSet != null) {
            lottieView.playAnimation();
            lottieAnimatorSet.cancel();
            lottieAnimatorSet.setStartDelay(time);
            lottieAnimatorSet.start();
        }
    }

    @Override
    public void onShow() {
        super.onShow();

        lottieView.setVisibility(View.VISIBLE);

        // Icon and text fade from 0 to 1 over 400 ms each time the item is shown.
        ObjectAnimator iconAlphaAnimator = ObjectAnimator.ofFloat(getHolder().getIcon(), "alpha", 0, 1);
        iconAlphaAnimator.setDuration(400);
        iconAlphaAnimator.start();
        ObjectAnimator textAlphaAnimator = ObjectAnimator.ofFloat(getHolder().getText(), "alpha", 0, 1);
        textAlphaAnimator.setDuration(400);
        textAlphaAnimator.start();
    }

    @Override
    public void createAnimators() {
        super.createAnimators();

        // Keeps a repeated call from replacing a set that may already be running.
        if (lottieAnimatorSet != null) {
            return;
        }
        
        // Same cycle as the base set, 880 ms down then a 1080 ms rise delayed by 920 ms, without
        // the text's 1 dp offset.
        ValueAnimator lottieDownAnimator = ValueAnimator.ofFloat(0, DensityUtils.dp2px(4));
        lottieDownAnimator.addUpdateListener((animation -> {
            lottieView.setTranslationY((Float) animation.getAnimatedValue());
        }));
        lottieDownAnimator.setDuration(880);
        lottieDownAnimator.setStartDelay(0);
        lottieDownAnimator.setInterpolator(PathInterpolatorCompat.create(0.33F, 0.0F, 0.67F,
                1.0F));

        ValueAnimator lottieUpAnimator = ValueAnimator.ofFloat(DensityUtils.dp2px(4), 0);
        lottieUpAnimator.addUpdateListener((animation -> {
            lottieView.setTranslationY((Float) animation.getAnimatedValue());
        }));
        lottieUpAnimator.setDuration(1080);
        lottieUpAnimator.setStartDelay(920);
        lottieUpAnimator.setInterpolator(PathInterpolatorCompat.create(0.33F, 0.0F, 0.67F,
                1.0F));

        lottieAnimatorSet = new AnimatorSet();
        lottieAnimatorSet.playTogether(lottieDownAnimator, lottieUpAnimator);
        lottieAnimatorSet.addListener(new AnimatorListenerAdapter() {
            public boolean cancelled = false;
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // Each set's natural end restarts both sets through the overridden
                    // startWithDelay.
                    startWithDelay(0);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }
        });
    }

    public LottieAnimationView getLottieView() {
        return lottieView;
    }

    @Override
    public void onClick() {
        // super.onClick hides the views, drops the base set and resets the holder before the
        // Lottie view is stopped and hidden.
        super.onClick();
        lottieView.cancelAnimation();
        lottieView.setVisibility(View.GONE);
        // Unlike the base set, lottieAnimatorSet is cancelled but kept, so a later startWithDelay
        // restarts only the Lottie loop.
        if (lottieAnimatorSet != null) {
            lottieAnimatorSet.cancel();
        }
    }
}
