package com.lorvetix.cn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lorvetix.cn.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the Application, then the launcher, through to the main screen.
 * Prints the texts on screen and saves target/screen.png.
 * With -Dclick=LABEL[,LABEL...] it taps the buttons of those labels in turn (in an open dialog
 * first) and shows what opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        server.GameServer.start();
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity = follow(activity);
        String click = System.getProperty("click");
        for (String label : click == null || click.isEmpty() ? new String[0] : click.split(",")) {
            android.app.Dialog dialog = openDialog();
            View button = dialog != null ? find(dialog.getWindow().getDecorView(), label) : null;
            if (button == null) {
                button = find(activity.getWindow().getDecorView(), label);
            }
            // A label that takes no taps passes them to the nearest ancestor that does.
            while (!button.isClickable() && button.getParent() instanceof View) {
                button = (View) button.getParent();
            }
            button.performClick();
            activity = follow(activity);
        }
        idle();
        print(activity.getWindow().getDecorView(), "");
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog the screen opened is drawn over it, as the system shows it.
        android.app.Dialog dialog = openDialog();
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("-- dialog --");
            print(dialogRoot, "");
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png (" + activity.getClass().getSimpleName() + ")");
    }

    /** The screen each open one was started over, to come back to when it finishes. */
    private static final java.util.Map<Activity, Activity> below = new java.util.WeakHashMap<>();

    /**
     * Opens each activity the current one starts, as the system would: the one below pauses and
     * stops, and comes back (restart, resume) when the one above finishes. Stops once nothing has
     * happened for two seconds.
     */
    public static Activity follow(Activity activity) {
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        long quietUntil = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < quietUntil) {
            // The app's clock moves on faster than the real one, so timed screens such as the splash end.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // A system screen, such as the permission request: nothing of the app's to open.
                continue;
            } else if (next != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    system.callActivityOnPause(activity);
                    Activity opened = Robolectric.buildActivity(type, next).setup().get();
                    below.put(opened, activity);
                    system.callActivityOnStop(activity);
                    activity = opened;
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                quietUntil = System.currentTimeMillis() + 2000;
            } else if (activity.isFinishing() && below.containsKey(activity)) {
                system.callActivityOnPause(activity);
                Activity under = below.remove(activity);
                system.callActivityOnRestart(under);
                system.callActivityOnStart(under);
                system.callActivityOnResume(under);
                try {
                    // The system's resume ends with onPostResume, where fragments resume.
                    java.lang.reflect.Method postResume = Activity.class.getDeclaredMethod("onPostResume");
                    postResume.setAccessible(true);
                    postResume.invoke(under);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                system.callActivityOnStop(activity);
                system.callActivityOnDestroy(activity);
                // As the system does, the finished screen's window goes: its views get no more frames.
                activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
                activity = under;
                quietUntil = System.currentTimeMillis() + 2000;
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest dialog still on screen, or null. */
    private static android.app.Dialog openDialog() {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The shown view with this text. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
