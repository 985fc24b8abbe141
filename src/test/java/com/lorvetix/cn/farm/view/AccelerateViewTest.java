/*
 * Checks that AccelerateView.start adds an AnimatorSurfaceView child, that a second start while it
 * plays reuses that child, and that running the surface's finish task removes it and clears the
 * field.
 */
package com.lorvetix.cn.farm.view;

import android.os.Looper;

import com.lorvetix.cn.common.anim.base.AnimatorSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccelerateViewTest {

    @Test
    public void theBurstPlaysOnASurfaceThatIsRemovedWhenItEnds() {
        AccelerateView view = new AccelerateView(RuntimeEnvironment.getApplication());
        view.start();
        AnimatorSurfaceView surface = view.surfaceView;
        // The draw thread is held: the test plays the end of the timed run itself.
        shadowOf(surface.handlerThread.getLooper()).pause();
        surface.surfaceCreated(surface.getHolder());
        assertSame(view, surface.getParent());
        view.start();
        assertSame(surface, view.surfaceView);

        // finishTask is run directly and the main looper idled, so the removal is checked without
        // waiting on the draw thread.
        surface.finishTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(surface.getParent());
        assertNull(view.surfaceView);
    }
}
