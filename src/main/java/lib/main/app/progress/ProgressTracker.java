package lib.main.app.progress;

import anim.effect.base.ProgressListener;
import lib.base.utils.PrefStore;

/**
 * The bonus dog's progress. listener starts as a no-op, so callers use it without a null check.
 */
public class ProgressTracker {

    private static final String KEY_PROGRESS = "bonus_dog_progress";

    public static ProgressListener listener = new ProgressListener() {
        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onComplete() {
        }
    };

    public static void updateProgress(float progress) {
        PrefStore.getDefault().putFloat(KEY_PROGRESS, progress);
    }
}
