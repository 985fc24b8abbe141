/*
 * Animates one bitmap through a chain of ValueAnimators that write the public transform fields,
 * which draw reads on every frame. onStart resets the sprite to its base and starts two
 * independent animators: the transform phase, which moves it by deltaX, deltaY and scales from
 * scaleValues[0] to scaleValues[1], and the rotation keyframes. When the transform phase ends, it
 * starts the pulse phase. When the pulse ends, the final phase carries position, scale and
 * rotation from wherever they stand toward the target, then sets scale to 0 and notifies the
 * listener.
 */
package anim.earning;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import anim.effect.base.AnimEffect;
import util.DensityUtils;

public class SpriteAnimation extends AnimEffect {

    /**
     * Pixel offset of the bitmap's top-left corner at rest; the first phase moves away from here
     * by deltaX, deltaY.
     */
    public int baseX;
    public int baseY;
    /**
     * Point in bitmap coordinates, in pixels, about which both scaling and rotation are applied.
     */
    public int pivotX;
    public int pivotY;
    /**
     * Live transform, written by the running animators and read by draw on each frame.
     */
    public float scale;
    public int rotation;
    public int transX;
    public int transY;
    public Bitmap bitmap;

    public long startDelay;
    public long duration;
    public long rotationDelay;
    public long rotationDuration;
    public long pulseDuration;
    public long fadeDelay;
    public long fadeDuration;
    public int deltaX;
    public int deltaY;
    public int targetX;
    public int targetY;
    public float targetScale;
    public int rotationDelta;
    public float[] pulseScaleValues;
    public float[] scaleValues;
    public int[] rotationValues;
    /**
     * When null, animateTransform keeps the ValueAnimator default interpolator, while
     * animateToTarget passes null on, which ValueAnimator treats as linear.
     */
    public TimeInterpolator interpolator;

    /**
     * Captured when the final phase begins, so it interpolates from where the pulse and the
     * rotation left the sprite rather than from the base.
     */
    public float startScale;
    public int startX;
    public int startY;
    public int startRotation;

    /**
     * resetPosition runs first so frames drawn during the start delay show the sprite at the base
     * position with scale 1. Rotation is not reset, and it waits on rotationDelay rather than
     * startDelay.
     */
    public void playAnimation(long startDelay) {
        resetPosition();
        animateTransform(startDelay);
        animateRotation();
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Matrix matrix) {
        matrix.reset();
        // preScale and preRotate act on the bitmap before the translation, so each point is
        // rotated about the pivot, then scaled about it, then shifted. With pivot (20, 20), scale
        // 2 and rotation 90, the bitmap point (40, 20) turns to (20, 40), scales to (20, 60) and
        // ends at (20 + transX, 60 + transY).
        matrix.setTranslate(transX, transY);
        matrix.preScale(scale, scale, pivotX, pivotY);
        matrix.preRotate(rotation, pivotX, pivotY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    /**
     * startDelay postpones only the first phase; the rotation animator counts its rotationDelay
     * from this same call.
     */
    @Override
    public void onStart() {
        playAnimation(startDelay);
    }

    public final void animateTransform(long startDelay) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // Linear blend of the two scale keyframes and the delta offset. With scaleValues {0.5,
            // 1.5}, baseX 100, deltaX 50 and fraction 0.4, scale is 0.9 and transX is 120. The int
            // cast truncates toward zero.
            scale = scaleValues[0] + (scaleValues[1] - scaleValues[0]) * fraction;
            transX = (int) (baseX + deltaX * fraction);
            transY = (int) (baseY + deltaY * fraction);
        });
        // The pulse phase starts only after this one ends, so its keyframes take over scale from
        // where scaleValues[1] left it.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateScale();
            }
        });
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.start();
    }

    public final void resetPosition() {
        transX = baseX;
        transY = baseY;
        scale = 1;
    }

    /**
     * rotationValues are rotation keyframes in degrees, spread evenly over rotationDuration. This
     * animator and animateToTarget both write rotation, so they overlap if rotationDelay plus
     * rotationDuration outlasts the earlier phases.
     */
    public final void animateRotation() {
        // For example, {0, 30, -30, 0} with rotationDuration 900 swings to 30 degrees by 300 ms,
        // to -30 by 600 ms, and back to 0 at 900 ms.
        ValueAnimator animator = ValueAnimator.ofInt(rotationValues);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            rotation = (int) animation.getAnimatedValue();
        });
        animator.setDuration(rotationDuration);
        animator.setStartDelay(rotationDelay);
        animator.start();
    }

    /**
     * pulseScaleValues hold scale keyframes. This phase starts with no delay, and scale
     * jumps if pulseScaleValues[0] differs from scaleValues[1].
     */
    public final void animateScale() {
        ValueAnimator animator = ValueAnimator.ofFloat(pulseScaleValues);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            scale = (float) animation.getAnimatedValue();
        });
        animator.setDuration(pulseDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateToTarget();
            }
        });
        animator.start();
    }

    public final void animateToTarget() {
        startScale = scale;
        startX = transX;
        startY = transY;
        startRotation = rotation;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            scale = startScale + (targetScale - startScale) * fraction;
            transX = (int) (startX + (targetX - startX) * fraction);
            transY = (int) (startY + (targetY - startY) * fraction);
            // rotationDelta is added to the snapshot rather than aimed at, so a start of 30 with a
            // delta of 90 ends at 120.
            rotation = (int) (startRotation + rotationDelta * fraction);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Zero scale collapses the bitmap to nothing on later draws. The listener
                // inherited from AnimEffect, when set, then learns that the chain is done.
                scale = 0;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.setDuration(fadeDuration);
        animator.setStartDelay(fadeDelay);
        animator.start();
    }

    /**
     * Fluent builder: each setter returns this for chaining, and build copies all 22 fields into a
     * new SpriteAnimation. Arrays and the bitmap are handed over by reference, not copied. Unset
     * fields stay zero or null. The scale, pulse and rotation arrays must be set before onStart,
     * because the phases index or pass them directly.
     */
    public static final class Builder {
        public long startDelay;
        public long rotationDelay;
        public long rotationDuration;
        public int baseX;
        public int baseY;
        public int deltaX;
        public int deltaY;
        public long duration;
        public long fadeDelay;
        public long fadeDuration;
        public long pulseDuration;
        public int pivotX;
        public int pivotY;
        public int targetX;
        public int targetY;
        public float targetScale;
        public int rotationDelta;
        public Bitmap bitmap;
        public float[] scaleValues;
        public float[] pulseScaleValues;
        public int[] rotationValues;
        public TimeInterpolator interpolator;

        public Builder setBasePosition(int baseX, int baseY) {
            this.baseX = baseX;
            this.baseY = baseY;
            return this;
        }

        public Builder setTargetPosition(int targetX, int targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
            return this;
        }

        public Builder setBitmapPivot(Bitmap bitmap, int pivotX, int pivotY) {
            this.bitmap = bitmap;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            return this;
        }

        public Builder setAnimationValues(int[] rotationValues, long rotationDelay, long rotationDuration,
                                          int deltaX, int deltaY, float[] scaleValues, long duration) {
            this.rotationValues = rotationValues;
            this.rotationDelay = rotationDelay;
            this.rotationDuration = rotationDuration;
            // Only the deltas are converted from dp to pixels; base, target and pivot positions
            // are stored as given.
            this.deltaX = DensityUtils.dp2px(deltaX);
            this.deltaY = DensityUtils.dp2px(deltaY);
            this.scaleValues = scaleValues;
            this.duration = duration;
            return this;
        }

        public Builder setFadeParams(float targetScale, int rotationDelta, long fadeDuration, long fadeDelay) {
            this.targetScale = targetScale;
            this.rotationDelta = rotationDelta;
            this.fadeDuration = fadeDuration;
            this.fadeDelay = fadeDelay;
            return this;
        }

        public Builder setPulse(float[] pulseScaleValues, long pulseDuration) {
            this.pulseScaleValues = pulseScaleValues;
            this.pulseDuration = pulseDuration;
            return this;
        }

        public Builder setInterpolator(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder setStartDelay(long startDelay) {
            this.startDelay = startDelay;
            return this;
        }

        public SpriteAnimation build() {
            SpriteAnimation spriteAnimation = new SpriteAnimation();
            spriteAnimation.targetX = targetX;
            spriteAnimation.targetY = targetY;
            spriteAnimation.baseX = baseX;
            spriteAnimation.baseY = baseY;
            spriteAnimation.interpolator = interpolator;
            spriteAnimation.rotationDelay = rotationDelay;
            spriteAnimation.rotationDuration = rotationDuration;
            spriteAnimation.deltaY = deltaY;
            spriteAnimation.deltaX = deltaX;
            spriteAnimation.scaleValues = scaleValues;
            spriteAnimation.rotationValues = rotationValues;
            spriteAnimation.duration = duration;
            spriteAnimation.pulseDuration = pulseDuration;
            spriteAnimation.pulseScaleValues = pulseScaleValues;
            spriteAnimation.fadeDelay = fadeDelay;
            spriteAnimation.rotationDelta = rotationDelta;
            spriteAnimation.fadeDuration = fadeDuration;
            spriteAnimation.targetScale = targetScale;
            spriteAnimation.bitmap = bitmap;
            spriteAnimation.startDelay = startDelay;
            spriteAnimation.pivotX = pivotX;
            spriteAnimation.pivotY = pivotY;
            return spriteAnimation;
        }
    }
}
