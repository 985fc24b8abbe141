/*
 * Checks how DrawableView hands one gesture to its items. Each Item records its start, stop, drag
 * and release calls as strings in its own list. The test compares those lists after a scripted
 * down, move and up, run between startDrawables and stopDrawables.
 */
package com.lorvetix.cn.common.drwable;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import lib.app.base.ui.drawable.DrawableItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DrawableViewTest {

    /**
     * Hits are decided only by the bounds through contains. The floats reach the log by string
     * concatenation, so an offset of 10 shows as 10.0.
     */
    static class Item implements DrawableItem {
        final RectF bounds;
        final boolean touchable;
        final List<String> calls = new ArrayList<>();

        Item(RectF bounds, boolean touchable) { this.bounds = bounds; this.touchable = touchable; }
        public void start() { calls.add("start"); }
        public void stop() { calls.add("stop"); }
        public void draw(Canvas canvas) { }
        public boolean isTouchable() { return touchable; }
        public boolean contains(float x, float y) { return bounds.contains(x, y); }
        public void onDrag(float dx, float dy) { calls.add("drag " + dx + "," + dy); }
        public void onRelease(float x, float y, float dx, float dy) { calls.add("release " + x + "," + y + " " + dx + "," + dy); }
    }

    private static boolean touch(DrawableView view, int action, float x, float y) {
        return view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void theFirstTouchableItemUnderTheFingerIsDraggedFromTheDownPointAndReleased() {
        DrawableView view = new DrawableView(RuntimeEnvironment.getApplication());
        Item cover = new Item(new RectF(0, 0, 200, 200), false);
        Item dog = new Item(new RectF(80, 30, 120, 70), true);
        view.addDrawable(cover);
        view.addDrawable(dog);
        view.startDrawables();

        // Only the cover, which takes no touches, lies under (10, 10), so the view reports this
        // down as not handled.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 10, 10));
        touch(view, MotionEvent.ACTION_DOWN, 100, 50);
        // Drag offsets are measured from the down point (100, 50), not from the last move: (110,
        // 45) gives 10,-5 and (130, 40) gives 30,-10.
        touch(view, MotionEvent.ACTION_MOVE, 110, 45);
        touch(view, MotionEvent.ACTION_MOVE, 130, 40);
        // The release gets the up point and its offset from the down point: 140 - 100 and 60 - 50
        // give 40,10.
        touch(view, MotionEvent.ACTION_UP, 140, 60);
        // A move with no new DOWN drags nothing.
        touch(view, MotionEvent.ACTION_MOVE, 150, 70);
        view.stopDrawables();
        assertEquals("[start, drag 10.0,-5.0, drag 30.0,-10.0, release 140.0,60.0 40.0,10.0, stop]", dog.calls.toString());
        // The cover also contains (100, 50), but it logs no drag or release because it is not
        // touchable.
        assertEquals("[start, stop]", cover.calls.toString());
    }
}
