/*
 * Routes a view's touches through a GestureDetector so that a single tap and a double tap reach
 * separate ClickCallback methods.
 */
package common.app.main.news;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells single taps from double taps on a view.
 */
public class ViewClickBinder {

    public static void bind(View view, ClickCallback callback) {
        GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the gesture's later events coming to the detector;
                // without it no tap would be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                callback.onSingleTap(view);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                callback.onDoubleTap(view);
                return true;
            }
        });
        // Replaces any touch listener set on the view before.
        view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }
}
