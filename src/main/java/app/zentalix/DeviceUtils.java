package app.zentalix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ihs.app.framework.HSApplication;

import java.util.Objects;

public class DeviceUtils {
    /**
     * True on API 26 and above, where TelephonyManager.getImei exists.
     */
    public static final boolean IS_ANDROID_O = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    /**
     * Set on the first non-empty read. An empty result is looked up again on the next call.
     */
    public static String cachedAndroidId;

    static {
        Build.BRAND.equalsIgnoreCase("vivo");
        Build.BRAND.equalsIgnoreCase("SMARTISAN");
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        if (TextUtils.isEmpty(cachedAndroidId)) {
            cachedAndroidId = Settings.Secure.getString(HSApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return cachedAndroidId;
    }

    /**
     * Returns the IMEI (the device ID before Android O). Needs Manifest.permission.READ_PHONE_STATE.
     *
     * @return the ID, or an empty string if there is no TelephonyManager or the permission is denied.
     */
    public static String getImei() {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) HSApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (IS_ANDROID_O) {
                    imei = telephonyManager.getImei();
                } else {
                    imei = telephonyManager.getDeviceId();
                }
            }
        } catch (SecurityException ignored) {
        }
        return imei;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceIdOrAndroidId() {
        Context context = HSApplication.getContext();
        String deviceId = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                deviceId = ((TelephonyManager) Objects.requireNonNull(context.getSystemService(Context.TELEPHONY_SERVICE))).getDeviceId();
            } catch (SecurityException ignored) {
                // Android 10 and later refuse the device ID to ordinary apps even with the permission.
            }
        }
        // A null or empty device ID, or a refused one, falls back to ANDROID_ID.
        if (deviceId == null || deviceId.length() < 1) {
            deviceId = getAndroidId();
        }
        return deviceId;
    }
}
