package app.zentalix;

import android.view.MotionEvent;

public class MotionEventHelper {

    /**
     * The index of the pointer the action is about.
     */
    public static int getPointerIndex(MotionEvent event) {
        return event.getActionIndex();
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
