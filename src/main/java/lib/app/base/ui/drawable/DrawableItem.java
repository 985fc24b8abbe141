package lib.app.base.ui.drawable;

import android.graphics.Canvas;

/**
 * Something a DrawableHost draws each frame and may drag.
 */
public interface DrawableItem {
    void start();

    void stop();

    void draw(Canvas canvas);

    boolean isTouchable();

    boolean contains(float x, float y);

    /**
     * Offsets from the point where the touch went down.
     */
    void onDrag(float translationX, float translationY);

    void onRelease(float upX, float upY, float translationX, float translationY);
}
