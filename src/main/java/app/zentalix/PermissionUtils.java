/*
 * Groups runtime permissions into basic, location and calendar sets. For the basic and calendar
 * sets it answers two questions: whether every permission is granted, and whether any one is
 * denied while the system would show no rationale. The combined arrays are filled once, in the
 * static initializer, from the three base sets.
 */
package app.zentalix;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.ihs.app.framework.HSApplication;

import lib.util.PermissionHelper;

public class PermissionUtils {
    public static final String[] basicPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    public static final String[] calendarPermissions = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    /**
     * Holds the basic entries first, then the location entries.
     */
    public static String[] basicAndLocationPermissions = new String[basicPermissions.length + locationPermissions.length];
    /**
     * Holds the basic, then location, then calendar entries: five in all with the current sets.
     */
    public static String[] allPermissions              = new String[basicPermissions.length + locationPermissions.length + calendarPermissions.length];

    static {
        // Sizes and offsets come from the base arrays' lengths, so adding a permission to a base
        // set extends the combined arrays with no other change.
        System.arraycopy(basicPermissions, 0, basicAndLocationPermissions, 0, basicPermissions.length);
        for (int i = 0; i < locationPermissions.length; i++) {
            basicAndLocationPermissions[basicPermissions.length + i] = locationPermissions[i];
        }
        System.arraycopy(basicPermissions, 0, allPermissions, 0, basicPermissions.length);
        for (int i = 0; i < locationPermissions.length; i++) {
            allPermissions[basicPermissions.length + i] = locationPermissions[i];
        }
        for (int i = 0; i < calendarPermissions.length; i++) {
            allPermissions[basicPermissions.length + locationPermissions.length + i] = calendarPermissions[i];
        }
    }

    /**
     * True only if every calendar permission is granted, checked against the application context;
     * the first denied one ends the check.
     */
    public static boolean hasCalendarPermissions() {
        for (String permission : calendarPermissions) {

            if (PermissionHelper.checkPermission(HSApplication.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as any calendar permission is denied while the system would show no rationale
     * for it.
     */
    public static boolean shouldRequestCalendar(Activity activity) {
        for (String permission : calendarPermissions) {
            if (shouldShowRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a denied permission, returns the opposite of the system's rationale check. Below Android
     * M, and for any permission that is granted, it returns false.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            // 未授权且系统不再给出理由说明时返回 true：
            // 用户勾选了 “Never ask again”，或者从未请求过该权限
            return !activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    /**
     * The same all-granted check as hasCalendarPermissions, applied to basicPermissions.
     */
    public static boolean hasBasicPermissions() {
        for (String permission : basicPermissions) {

            if (PermissionHelper.checkPermission(HSApplication.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as one basic permission is denied without a rationale; false when every one is
     * granted or still has a rationale.
     */
    public static boolean shouldRequestBasic(Activity activity) {
        for (String permission : basicPermissions) {
            if (shouldShowRationale(activity, permission)) {
                return true;
            }
        }

        return false;
    }
}
