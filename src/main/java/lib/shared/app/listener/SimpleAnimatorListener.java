package lib.shared.app.listener;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that overrides only what it needs.
 */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
