/*
 * Plays a particle "earning" animation in which sprites burst from a fixed point near the top
 * middle of the screen and fly to a target, drawn on an AnimatorSurfaceView that is added to the
 * container for the run. playEarning aims at the center of a title view and counts its text up as
 * progress arrives, while playEarningAt aims at given coordinates and shows no text. Both call
 * startEarningAnim, which fills the shared effects list through buildParticles and starts the
 * surface view. It also schedules a wallet refresh and, for text runs, a title bounce that adds a
 * Lottie overlay and later removes it. A non-null surfaceView marks a run in progress, and a new
 * run is refused until onComplete clears it.
 */
package anim.earning;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.airbnb.lottie.LottieAnimationView;
import anim.effect.base.AnimEffect;
import anim.effect.base.ProgressListener;
import com.lorvetix.cn.common.anim.base.AnimatorSurfaceView;
import com.lorvetix.cn.common.anim.earning.EarningAnimType;
import com.lorvetix.cn.farm.PigFarmView;
import logging.Logger;
import lib.merge.game.manager.DialogManager;
import com.ihs.app.framework.HSApplication;
import lib.thread.main.DelayHelper;
import util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class EarningAnimController {
    /**
     * Effects handed to the surface view. buildParticles empties and refills it at the start of
     * every run, so it holds the current run's frame effect and nine sprites.
     */
    public List<AnimEffect> effects = new ArrayList<>();
    public ViewGroup container;
    /**
     * Non-null while a run is on screen, which is what isRunning and isBusy test; onComplete
     * resets it, as does an abort for missing layout params.
     */
    public AnimatorSurfaceView surfaceView;
    /**
     * Set by playEarning and read by getTitleCenter, createTitleParams and addCollectLottie;
     * playEarningAt leaves it unchanged.
     */
    public View titleView;
    /**
     * Direct parent of titleView, looked up when the overlay is added and used again when it is
     * removed.
     */
    public ViewGroup titleContainer;
    /**
     * Non-null while the collect overlay is attached; addCollectLottie will not add a second one.
     */
    public LottieAnimationView collectLottie;
    public TextView titleText;

    public EarningAnimController(ViewGroup containerView) {
        container = containerView;
    }

    /**
     * Only a ConstraintLayout container is handled, with full-size params so the surface view
     * covers it; any other container yields null, which makes startEarningAnim abort.
     */
    public final ViewGroup.LayoutParams createContainerParams() {
        ViewGroup.LayoutParams params;
        if (container instanceof ConstraintLayout) {
            params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            Logger.logError("What is the containerView????");
            return null;
        }
        return params;
    }

    /**
     * Rebuilds the effects for one run: a FrameAnimation at the start point, then nine sprites
     * that share one decoded bitmap and are all aimed at the same end point.
     */
    public final void buildParticles(@DrawableRes int ids, int startX, int startY, int endX, int endY) {
        Bitmap bitmap = BitmapFactory.decodeResource(HSApplication.getContext().getResources(), ids);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        /** the xy of the pictures is the position of ltc, but actually it's the ltc of the picture. */
        int pictureX = startX - bitmapWidth / 2;
        // For example, a 40x40 bitmap with a start of (540, 438) gets a sprite origin of (520,
        // 418), so its center lands on the start point; the end point is shifted the same way.
        int pictureY = startY - bitmapHeight / 2;
        int pictureEndX = endX - bitmapWidth / 2;
        int pictureEndY = endY - bitmapHeight / 2;
        // The list is reused between runs, so it is emptied first; otherwise the previous run's
        // effects would be drawn again.
        effects.clear();
        // Sprites are staggered by group, each group starting 100 ms after the one before.
        int delayBetweenGroups = 100;
        FrameAnimation frame = new FrameAnimation(startX, startY);
        effects.add(frame);
        final float[][] initScales = new float[][]{
                {0.4f, 1.1f},
                {0.4f, 0.98f},
                {0.4f, 0.85f},};
        final int[][] targetOffset = new int[][]{
                {0, 0,},
                {11, 27},
                {12, -39},
                {27, 0,},
                {47, -20},
                {64, 0,},
                {-21, -24},
                {-59, 0,},
                {-27, 13},
        };
        final int[][] rotationAngles = new int[][]{
                {0, 0, 0},
                {0, 10, 0},
                {0, 10, 0},
                {0, 15, 0},
                {0, 10, 0},
                {0, 20, 0},
                {0, -10, 0},
                {0, -20, 0},
                {0, -15, 0},
        };
        final int[] delays = new int[]{
                0,
                40,
                40,
                0,
                40,
                80,
                0,
                0,
                0,
        };
        final float[][] pulseScales = new float[][]{
                {1.1f, 0.95f, 1.0f},
                {0.98f, 0.85f, 0.9f},
                {0.85f, 0.76f, 0.8f}
        };

        final long[] fadeDuration = new long[]{
                100, 150L, 100L, 100L, 150L, 200L, 100L, 150L, 150L
        };

        Interpolator particleInterpolator = PathInterpolatorCompat.create(0.17f, 0.17f, 0.67f, 1.00f);
        // The nine particles must match the nine rows of targetOffset, rotationAngles, delays
        // and fadeDuration. The three-row initScales and pulseScales are indexed by group instead.
        for (int i = 0; i < 9; i++) {
            // Particles 0, 3 and 6 form group 0 with no group delay; 1, 4 and 7 form group 1
            // starting at 100 ms; 2, 5 and 8 form group 2 starting at 200 ms. Each group reads its
            // own row of initScales and pulseScales.
            int group = i % 3;
            SpriteAnimation.Builder builder = new SpriteAnimation.Builder();
            // The pivot is the bitmap center, which matches the half-size offsets applied to the
            // positions above.
            builder.setBitmapPivot(bitmap, bitmapWidth / 2, bitmapHeight / 2);
            builder.setStartDelay(group * delayBetweenGroups);
            builder.setBasePosition(pictureX, pictureY);
            builder.setTargetPosition(pictureEndX, pictureEndY);
            builder.setInterpolator(particleInterpolator);
            // Row i of rotationAngles, delays and targetOffset goes in here, together with the
            // group's row of initScales.
            builder.setAnimationValues(rotationAngles[i], delays[i], 360, targetOffset[i][0], targetOffset[i][1], initScales[group], 240);
            builder.setPulse(pulseScales[group], 240);
            builder.setFadeParams(0.4f, 180, 400, fadeDuration[i]);
            SpriteAnimation sprite = builder.build();
            effects.add(sprite);
        }
    }

    /**
     * Starts one run from a fixed start point toward (endX, endY); both public callers check
     * isBusy first.
     */
    public final void startEarningAnim(@DrawableRes int ids, int endX, int endY, EarningAnimType type, double initValue, double changeValue, boolean withText) {
        surfaceView = new AnimatorSurfaceView(container.getContext());
        int startX = DensityUtils.getScreenWidth(container.getContext()) / 2;
        // On a 1080x1920 screen the start point is (540, 438): centered horizontally and 22.8125%
        // of the way down.
        int startY = (int) (DensityUtils.getScreenHeight(container.getContext()) * 0.228125F);

        ViewGroup.LayoutParams params = createContainerParams();
        // Without usable params the surface view created above is dropped, so isRunning stays
        // false and a later call can try again.
        if (params == null) {
            surfaceView = null;
            return;
        }

        //Set particles
        buildParticles(ids, startX, startY, endX, endY);

        // The view is attached before start so it can render the effects, and it is taken off
        // again in onComplete.
        container.addView(surfaceView, params);
        surfaceView.start(effects, new ProgressListener() {
            @Override
            public void onProgress(float progress) {
                if (withText) {
                    updateText(progress);
                }

            }

            @Override
            public void onComplete() {
                // Removing the view and clearing the field ends the run; until then isBusy rejects
                // new calls.
                container.removeView(surfaceView);
                surfaceView = null;
            }

            private void updateText(float progress) {
                // With a zero or negative change there is nothing to count toward, so the title
                // keeps its current text.
                if (changeValue <= 0) {
                    return;
                }
                // For example, initValue 100, changeValue 50 and progress 0.4 give 120, which is
                // then formatted for the type; COIN truncates the value to an int first.
                double currValue = initValue + changeValue * progress;
                String text = null;
                switch (type) {
                    case PIG_VALUE:
                        text = PigFarmView.formatPigValue(currValue);
                        break;
                    case COIN:
                        text = PigFarmView.formatCoin((int) currValue);
                        break;
                    case RED_PACKET:
                        text = PigFarmView.formatRedPacket(currValue);
                        break;
                }
                // A null or empty formatted string is logged and not shown.
                if (TextUtils.isEmpty(text)) {
                    Logger.logError("The text result is null!!!");
                    return;
                }
                if (titleText != null) {
                    titleText.setText(text);
                }
            }
        });

        // Both follow-ups are timed from this call, not from animation progress: the wallet
        // refreshes after 700 ms and, for text runs, the title bounces at 840 ms.
        DelayHelper.postDelayed(() -> refreshWallet(type), 700L);
        if (withText) {
            DelayHelper.postDelayed(this::bounceTitle, 840L);
        }
    }

    /**
     * Animates toward the center of titleViewObj and counts titleTextView up from curr by changed.
     */
    public void playEarning(@DrawableRes int ids, @NonNull View titleViewObj, @NonNull TextView titleTextView,
                            EarningAnimType type, double curr, double changed) {
        /** To determine if there is an animation on screen. */
        if (isBusy()) {
            return;
        }
        // The id is required because createTitleParams anchors the overlay's constraints to it.
        if (titleViewObj.getId() == View.NO_ID) {
            Logger.logError("The titleImage has no id!!! Please set it.");
            return;
        }
        titleView = titleViewObj;
        titleText = titleTextView;
        // This is computed only after the fields are set, because getTitleCenter reads titleView.
        Pair<Integer, Integer> xy = getTitleCenter();
        startEarningAnim(ids, xy.first, xy.second, type, curr, changed, true);
    }

    /**
     * Runs without text: both values are zero and no bounce is scheduled, so the title fields are
     * not used.
     */
    public void playEarningAt(@DrawableRes int ids, EarningAnimType type, int endX, int endY) {
        if (isBusy()) {
            return;
        }
        startEarningAnim(ids, endX, endY, type, 0, 0, false);
    }

    /**
     * Adds the view's x and y to those of each ancestor up to, but not including, the nearest
     * PigFarmView, which gives a position in that view's coordinates. For example, a title at (10,
     * 20) inside a parent at (100, 200) whose parent is the PigFarmView has its top-left at (110,
     * 220), so a 60x40 title gives a center of (140, 240).
     */
    public final Pair<Integer, Integer> getTitleCenter() {
        View parentView = titleView;
        float x = titleView.getX();
        float y = titleView.getY();

        while (true) {
            parentView = (View) parentView.getParent();
            if (parentView instanceof PigFarmView) {
                break;
            }
            x += parentView.getX();
            y += parentView.getY();
        }

        int centerX = (int) x + titleView.getWidth() / 2;
        int centerY = (int) y + titleView.getHeight() / 2;
        return new Pair<>(centerX, centerY);
    }

    /**
     * Maps the earning type to the matching DialogManager refresh call.
     */
    public final void refreshWallet(EarningAnimType type) {
        switch (type) {
            case PIG_VALUE:
                DialogManager.getInstance().refreshPigValue();
                break;
            case COIN:
                DialogManager.getInstance().refreshCoin();
                break;
            case RED_PACKET:
                DialogManager.getInstance().refreshRedPacket();
                break;
        }
    }

    /**
     * Builds a 56 dp square constrained on all four sides to titleView's id, which centers the
     * overlay on the title. Only a ConstraintLayout parent is handled, and any other yields null.
     */
    public final ViewGroup.LayoutParams createTitleParams() {
        ViewGroup.LayoutParams params;
        if (titleContainer instanceof ConstraintLayout) {
            int outerFrameEdgeLength = DensityUtils.dp2px(56.0F);
            int anchor = titleView.getId();
            ConstraintLayout.LayoutParams cParams =
                    new ConstraintLayout.LayoutParams(outerFrameEdgeLength, outerFrameEdgeLength);
            cParams.leftToLeft = cParams.rightToRight = cParams.topToTop = cParams.bottomToBottom = anchor;
            params = cParams;
        } else {
            Logger.logError("What is the titleContainerView???");
            return null;
        }
        return params;
    }

    /**
     * Returns titleView's direct parent, or logs and returns null when that parent is not a
     * ViewGroup.
     */
    public final ViewGroup getTitleContainer() {
        ViewGroup titleContainerView = null;
        ViewParent parent = titleView.getParent();

        if (parent instanceof ViewGroup) {
            titleContainerView = (ViewGroup) parent;
        } else {
            Logger.logError("Could not get titleContainerView!!!");
        }
        return titleContainerView;
    }

    /**
     * Returns true, after logging the reason, when there is no container or a run is still going;
     * both play methods stop early on true.
     */
    public final boolean isBusy() {
        String errorMsg;
        if (container == null) {
            errorMsg = "containerView is null!!!";
        } else if (isRunning()) {
            errorMsg = "earningAnim is running!!!";
        } else {
            return false;
        }
        Logger.logError(errorMsg);
        return true;
    }

    public final boolean isRunning() {
        return surfaceView != null;
    }

    /**
     * Does nothing unless playEarning has set both title fields.
     */
    public final void bounceTitle() {
        if (titleText == null || titleView == null) {
            return;
        }

        addCollectLottie();

        /* The container of the wallet area shakes. */
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f);
        ObjectAnimator vibrateAnim = ObjectAnimator.ofPropertyValuesHolder(titleView, scaleXValuesHolder, scaleYValuesHolder);
        vibrateAnim.setInterpolator(new LinearInterpolator());
        // Three repeats give four 100 ms pulses from 1 to 1.2 and back, about 400 ms in all.
        vibrateAnim.setRepeatCount(3);
        vibrateAnim.setDuration(100L);
        vibrateAnim.start();

        /* The number scales up and back. */
        titleText.setPivotX(0f);
        titleText.setPivotY((float) titleText.getHeight() / 2f);
        PropertyValuesHolder scaleXValuesHolderNum = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f);
        PropertyValuesHolder scaleYValuesHolderNum = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f);
        ObjectAnimator numberScaleAnim = ObjectAnimator.ofPropertyValuesHolder(titleText, scaleXValuesHolderNum, scaleYValuesHolderNum);
        numberScaleAnim.setInterpolator(PathInterpolatorCompat.create(0.92f, 0.51f, 0.83f, 0.72f));
        numberScaleAnim.setDuration(400L);
        numberScaleAnim.start();

        // The overlay is removed 800 ms after the bounce starts, and collectLottie is cleared so a
        // later bounce can add a new one.
        DelayHelper.postDelayed(this::removeCollectLottie, 800L);
    }

    public final void addCollectLottie() {
        // Blocks a second overlay if a bounce starts before the previous overlay was removed.
        if (collectLottie != null) {
            Logger.logError("titleCollectLottieView should be null!!!");
            return;
        }

        titleContainer = getTitleContainer();
        if (titleContainer == null) {
            return;
        }

        ViewGroup.LayoutParams params = createTitleParams();
        if (params == null) {
            return;
        }

        collectLottie = new LottieAnimationView(titleContainer.getContext());
        collectLottie.setImageAssetsFolder("lottie/earning_collect/images");
        collectLottie.setAnimation("lottie/earning_collect/data.json");
        collectLottie.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Inserting at titleView's index places the overlay before the title in drawing order, so
        // it renders behind the title.
        int index = titleContainer.indexOfChild(titleView);
        titleContainer.addView(collectLottie, index, params);
        collectLottie.playAnimation();
    }

    public final void removeCollectLottie() {
        // Does nothing if no overlay container was ever found; otherwise it removes the overlay
        // and clears the field for the next bounce.
        if (titleContainer != null) {
            titleContainer.removeView(collectLottie);
            collectLottie = null;
        }
    }
}
