// Stand-in for the Aliyun push SDK's push service (no push server: registration is local).
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Registration gives this install a device id that stays the same across starts.
 */
public class CloudPushService {

    private String deviceId = "";

    public void register(Context context, CommonCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceId));
    }

    public String getDeviceId() {
        return deviceId;
    }
}
