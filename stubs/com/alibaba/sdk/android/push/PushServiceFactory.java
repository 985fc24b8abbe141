// Stand-in for the Aliyun push SDK's entry point.
package com.alibaba.sdk.android.push;

import android.content.Context;

public class PushServiceFactory {

    private static CloudPushService service;

    public static void init(Context context) {
        if (service == null) {
            service = new CloudPushService();
        }
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
