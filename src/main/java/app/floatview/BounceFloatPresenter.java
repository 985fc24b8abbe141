/*
 * Shows a floating icon with the amount from FloatItemData as outlined integer text, and bobs both
 * in an endless loop. The constructor styles the views and builds an AnimatorSet whose end
 * listener restarts it. It also wires an icon click that hides the views, discards the set and
 * resets the holder. Callers start the loop with startWithDelay and toggle visibility with onShow
 * and onHide.
 */
package app.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.views.OutlineTextView;

import model.FloatItemData;
import util.DensityUtils;

public class BounceFloatPresenter extends BaseFloatPresenter {

    public AnimatorSet animatorSet;
    public FloatItemData data;

    public BounceFloatPresenter(FloatViewHolder holder, FloatItemData data) {
        super(holder);
        this.data = data;

        // Runs from the constructor, so a subclass override of createAnimators executes before the
        // subclass's own fields are assigned.
        setupViews();
    }

    /**
     * Cancelling first marks the running loop as cancelled, so its end callback does not also
     * restart it; after onClick the set is null and this does nothing.
     */
    public void startWithDelay(final long time) {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.setStartDelay(time);
            animatorSet.start();
        }
    }

    @Override
    public void onHide() {
        super.onHide();

        holder.hideIcon();
        holder.hideText();
    }

    @Override
    public void onShow() {
        super.onShow();
        holder.showIcon();
        holder.showText();
    }

    public FloatItemData getData() {
        return data;
    }

    public final void setupViews() {
        holder.setIconResource(R.drawable.common_icon_update);

        styleText();
        updateCount();

        // The null check keeps a repeat call from building a second set alongside an existing one.
        if (animatorSet == null) {
            createAnimators();
        }

        // Attached on each call; holder.reset removes it again.
        holder.getIcon().setOnClickListener((v) -> onClick());
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the data amount, so any two presenters with the same amount are
        // equal, subclass instances included.
        if (!(obj instanceof BounceFloatPresenter)) {
            return false;
        }
        return getData().getAmount() ==
                ((BounceFloatPresenter) obj).getData().getAmount();
    }

    public void createAnimators() {

        View icon = holder.getIcon();
        View text = holder.getText();

        // Down phase: 0 to 4 dp over 880 ms. The up phase waits 920 ms and lasts 1080 ms, so one
        // cycle is 2000 ms with a 40 ms hold at the bottom. Text follows the icon 1 dp higher and
        // is forced to full opacity on every frame.
        ValueAnimator moveDownAnimator = ValueAnimator.ofFloat(0, DensityUtils.dp2px(4));
        moveDownAnimator.addUpdateListener((animation -> {
            icon.setTranslationY((Float) animation.getAnimatedValue());
            text.setTranslationY((Float) animation.getAnimatedValue() + DensityUtils.dp2px(-
                    1));
            text.setAlpha(1);
        }));
        moveDownAnimator.setDuration(880);
        moveDownAnimator.setStartDelay(0);
        moveDownAnimator.setInterpolator(PathInterpolatorCompat.create(0.33F, 0.0F, 0.67F,
                1.0F));

        ValueAnimator moveUpAnimator = ValueAnimator.ofFloat(DensityUtils.dp2px(4), 0);
        moveUpAnimator.addUpdateListener((animation -> {
            icon.setTranslationY((Float) animation.getAnimatedValue());
            text.setTranslationY((Float) animation.getAnimatedValue() + DensityUtils.dp2px(-
                    1));
            text.setAlpha(1);
        }));
        moveUpAnimator.setDuration(1080);
        moveUpAnimator.setStartDelay(920);
        moveUpAnimator.setInterpolator(PathInterpolatorCompat.create(0.33F, 0.0F, 0.67F,
                1.0F));

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveDownAnimator, moveUpAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            // Set by cancel and cleared on start, so only a natural end loops.
            public boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // startWithDelay is overridable, so in LottieFloatPresenter a natural end
                    // restarts the Lottie set as well.
                    startWithDelay(0);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }
        });
    }

    public final void updateCount() {
        // The (int) cast truncates any fractional amount.
        holder.setText(String.valueOf((int) data.getAmount()));
    }


    /**
     * Nulling the set turns later startWithDelay calls into no-ops, and a later setupViews would
     * build a fresh set.
     */
    public void onClick() {
        onHide();

        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        holder.reset();
    }

    public final void styleText() {
        OutlineTextView text = holder.getText();
        // setTextSize with one argument uses sp; the stroke is disabled and the text is shifted
        // 1.67 dp left.
        text.setTextSize(17);
        text.setStrokeWidth(0);
        text.setTranslationX(-DensityUtils.dp2px(1.67f));
        text.setTranslationY(0);

        text.setAlpha(1);
    }


}
