/*
 * Drives a Lottie float presenter under Robolectric with the Choreographer paused, so its endless
 * animations advance only in the 16 ms steps of the main looper that the test idles. The presenter
 * is built from an item value. Its holder's icon and text and its Lottie view share one
 * FrameLayout. onShow and startWithDelay start the bob. A click on the icon must then hide all
 * three views, make the icon unclickable, drop animatorSet and let lottieAnimatorSet come to a
 * stop.
 */
package app.floatview;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import model.FloatItemData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatPresenterTest {

    /** With the frames held, each idle of the looper draws one frame. */
    private static void play(long millis) {
        // The time is rounded up to whole frames: 440 ms gives 28 idles (t = 0 to 432), 2000 gives
        // 125, 3000 gives 188.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void aFloatShowsItsAmountBobsUntilClickedThenHidesAndStops() {
        // Frames wait for the clock, so the endless loop advances only as far as the test idles.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        LottieFloatPresenter presenter = new LottieFloatPresenter(app, new FloatItemData(12.9));
        FloatViewHolder holder = presenter.getHolder();
        FrameLayout board = new FrameLayout(app);
        board.addView(presenter.getLottieView());
        board.addView(holder.getIcon());
        board.addView(holder.getText());
        // The test expects a value of 12.9 to be shown as "12", with no decimals.
        assertEquals("12", holder.getText().getText().toString());

        presenter.onShow();
        presenter.startWithDelay(0);
        play(440);
        assertEquals(View.VISIBLE, holder.getIcon().getVisibility());
        // A positive Y offset after about 448 ms shows the bob has moved the icon away from its
        // rest position.
        assertTrue(holder.getIcon().getTranslationY() > 0);
        // The loop goes on past its 2 s cycle.
        play(2000);
        assertTrue(presenter.animatorSet.isRunning());

        holder.getIcon().performClick();
        assertEquals(View.GONE, holder.getIcon().getVisibility());
        assertEquals(View.GONE, holder.getText().getVisibility());
        assertEquals(View.GONE, presenter.getLottieView().getVisibility());
        assertFalse(holder.getIcon().isClickable());
        // The presenter releases its bob set on click, while the Lottie set is kept and is
        // expected to stop within the next 3 s of frames.
        assertNull(presenter.animatorSet);
        play(3000);
        assertFalse(presenter.lottieAnimatorSet.isRunning());
    }
}
