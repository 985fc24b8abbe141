/*
 * Resolves the Activity behind a Context and builds on that lookup. getFragmentManager uses it to
 * reach the support fragment manager, and openAppSettings sends the user to this app's system
 * details page. The two lookups return null rather than throwing when no suitable Activity is
 * found.
 */
package app.zentalix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TintContextWrapper;
import androidx.fragment.app.FragmentManager;

public class ContextUtils {

    /**
     * 取出 Context 对应的 Activity，只展开一层包装；包装的不是 Activity 时返回 null
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getBaseContext() instanceof Activity) {
            return (Activity) ((ContextThemeWrapper) context).getBaseContext();
        } else if (context instanceof androidx.appcompat.view.ContextThemeWrapper
                && ((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext() instanceof Activity) {
            return (Activity) ((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext();
        } else if (context instanceof TintContextWrapper && ((TintContextWrapper) context).getBaseContext() instanceof Activity) {
            return (Activity) ((TintContextWrapper) context).getBaseContext();
        } else {
            return null;
        }
    }

    /**
     * Opens the settings details page for this package; the result returns to the activity's
     * onActivityResult under requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns null when the context resolves to no Activity, or to one that is not an
     * AppCompatActivity.
     */
    public static FragmentManager getFragmentManager(Context context) {
        Activity activity = getActivity(context);
        if (activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getSupportFragmentManager();
        }
        return null;
    }

}
