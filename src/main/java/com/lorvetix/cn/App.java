/*
 * Runs once at process start. It sets up config, analytics and retention tracking first. Then it
 * installs an activity callback that applies the fixed density to each new activity and counts
 * started ones. Last come the service manager and push registration. The counter is the callback's
 * only state; reaching zero means no activity is visible and triggers an interstitial preload.
 * Push registration answers asynchronously and passes the device id on only when it succeeds.
 */
package com.lorvetix.cn;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.PushServiceFactory;
import com.ihs.app.framework.HSApplication;
import com.umeng.commonsdk.UMConfigure;

import ad.strategy.InterstitialAdManager;
import app.config2.LocalConfig;
import app.push.PushManager;
import app.service.ServiceManager;
import app.zentalix.DisplayScaler;
import app.zentalix.RetentionUtils;
import logging.Logger;

/**
 * The application: sets up what the app uses from its start.
 */
public class App extends HSApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        LocalConfig.ensureInitialized();
        UMConfigure.init(this, getPackageName(), "default", UMConfigure.DEVICE_TYPE_PHONE, "");
        RetentionUtils.trackRetentionDay1();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Moving between activities starts the new one before the old one stops, so the count
            // passes through 1, not 0.
            private int startedActivities;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Called from inside each activity's super.onCreate, before that activity usually
                // inflates its layout.
                DisplayScaler.applyFixedDensity(activity, App.this);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The whole app went to the background: the main screen's return may show the
                // back-to-app interstitial.
                if (--startedActivities == 0) {
                    InterstitialAdManager.getInstance().preload();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        new ServiceManager().init(this);
        PushServiceFactory.init(this);
        // The same service object is read again in the success callback to get the device id.
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                PushManager.getInstance().onTokenReceived(pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Failure is only logged; PushManager then gets no id.
                Logger.logError("push register failed: " + errorCode + " " + errorMessage);
            }
        });
    }
}
