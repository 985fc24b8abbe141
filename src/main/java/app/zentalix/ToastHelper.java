/*
 * Shows short toasts on the application context, so any caller can use them without an Activity;
 * the resource overload resolves the text first.
 */
package app.zentalix;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.ihs.app.framework.HSApplication;

public class ToastHelper {

    public static void show(String message) {
        Toast.makeText(HSApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int resId) {
        show(HSApplication.getContext().getString(resId));
    }
}
