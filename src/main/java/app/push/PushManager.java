/*
 * Stores the device's push token in preferences and keeps the server's push state in step with it.
 * It sends three requests: a push-settings request built from a local switch and a remote strategy
 * list, a user-engagement request describing the device and network, and a push-open report when a
 * notification is clicked. Engagement uploads go through a task queue that runs on a single-thread
 * executor. enqueue starts a task only when none is current, and each task must call
 * onTaskFinished from its callback to start the next. Request bodies are cached in fields and
 * refreshed with per-call values before each Gson serialization.
 */
package app.push;

import android.os.Build;
import android.text.TextUtils;

import com.lorvetix.cn.common.http.api.bean.PushCommonResponsesBean;
import com.lorvetix.cn.common.http.api.requestbody.PushOpenRequestBody;
import com.lorvetix.cn.common.http.api.requestbody.PushSettingRequestBody;
import com.lorvetix.cn.common.http.api.requestbody.UserEngagementRequestBody;
import com.google.gson.Gson;
import com.ihs.app.framework.HSApplication;

import app.analytics.AnalyticsTracker;
import app.config.NewsPushConfig;
import app.config2.ConfigManager;
import app.http.callback.ApiCallback;
import app.net.api.FortuneApi;
import app.zentalix.DeviceUtils;

import lib.base.utils.PrefStore;

import logging.Logger;

import sdk.cloud.config.remote.AppConfig;

import util.HashUtils;
import util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class PushManager {
    /**
     * The task being run, or null once the queue has drained. enqueue uses null to decide whether
     * to start running.
     */
    public BasePushAction currentTask;
    /**
     * A single thread, so at most one task's execute runs at a time.
     */
    public ExecutorService executor;
    /**
     * Ids start at 1 and go up by one on each enqueue.
     */
    public final AtomicInteger nextTaskId;
    /**
     * These three bodies are created on first use and reused, so fields set once on them persist
     * for the life of the instance.
     */
    public PushOpenRequestBody pushOpenBody;
    public PushSettingRequestBody pushSettingBody;
    public LinkedBlockingQueue<BasePushAction> taskQueue;
    public UserEngagementRequestBody userEngagementBody;

    /**
     * INSTANCE is created when this holder class is first loaded, on the first getInstance call.
     * The JVM runs that class initialisation exactly once, even with concurrent callers.
     */
    public static class SingletonHolder {
        public static final PushManager INSTANCE = new PushManager();

        public static PushManager getInstance() {
            return INSTANCE;
        }
    }

    public PushManager() {
        this.taskQueue = new LinkedBlockingQueue<>();
        this.executor = Executors.newSingleThreadExecutor();
        this.nextTaskId = new AtomicInteger(1);
    }

    public static PushManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public final int toInt(Object obj) {
        // Goes through String, so an Integer 5 or a String "5" both give 5. A Double such as 5.0
        // becomes "5.0" and throws NumberFormatException.
        return Integer.parseInt(String.valueOf(obj));
    }

    // Shifts each hour back by 8, wrapping around the day, and sorts the result.
    public final List<Integer> convertHours(List<Integer> list) {
        ArrayList hours = new ArrayList();
        for (int index = 0; index < list.size(); index++) {
            // For example, [9, 3, 20] becomes [1, 19, 12], which sorts to [1, 12, 19]. A null
            // element throws NullPointerException.
            hours.add(Integer.valueOf(list.get(index).intValue() - 8 < 0 ? (list.get(index).intValue() - 8) + 24 : list.get(index).intValue() - 8));
        }
        Collections.sort(hours);
        return hours;
    }

    public final void runNextTask() {
        // poll returns null on an empty queue, which clears currentTask so that the next enqueue
        // starts running again.
        this.currentTask = this.taskQueue.poll();
        if (this.currentTask != null) {
            // The runnable reads the currentTask field when it runs on the executor thread, rather
            // than holding the polled task.
            this.executor.execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    PushManager.this.currentTask.execute();
                }
            });
        }
    }

    public final void enqueue(BasePushAction basePushAction) {
        // The id is assigned before the task becomes visible in the queue.
        basePushAction.onAttempt(this.nextTaskId.getAndIncrement());
        this.taskQueue.offer(basePushAction);
        // The queue is unbounded: past 10 pending tasks the size is only logged, and nothing is
        // dropped.
        if (this.taskQueue.size() > 10) {
            StringBuilder sb = new StringBuilder();
            sb.append("PushManager#enqueue: pendingQueue.size = ");
            sb.append(this.taskQueue.size());
            Logger.log(sb.toString());
        }
        // Runs immediately only when idle. Otherwise the running task's onTaskFinished reaches
        // this one, so a task that never calls it leaves every later task waiting.
        if (this.currentTask == null) {
            runNextTask();
        }
    }

    public final void saveAliPushToken(String token) {
        // The token lives in default preferences. An empty string, the default on read, means no
        // token has been stored.
        PrefStore.getDefault().putString("pref_ali_push_token", token);
    }

    public final String getAliPushToken() {
        return PrefStore.getDefault().getString("pref_ali_push_token", "");
    }

    public void syncPush(){
        // Nothing is sent without a token. With the push switch off, neither settings nor
        // engagement are uploaded from here.
        if (TextUtils.isEmpty(getAliPushToken())){
            return;
        }else if (NewsPushConfig.isPushSwitchOn()){
            uploadPushSetting();
            uploadUserEngagement();
        }
    }

    public void onTokenReceived(String token) {
        // The token is saved before syncing because syncPush and the body builders read it back
        // from preferences.
        saveAliPushToken(token);
        syncPush();
    }

    public void reportPushClick(String pushSource, String pushTitle) {
        // A source-specific event and counter are logged first. The generic click event and
        // counter follow for any source, including unknown ones, and then the open report is sent.
        if ("ali_push".equals(pushSource)) {
            AnalyticsTracker.logEvent("News_Push_Ali_Click", true, "push_title", pushTitle);
            NewsPushConfig.trackNewsPushAliClick();
        } else if ("vendor_push".equals(pushSource)) {
            AnalyticsTracker.logEvent("News_Push_Vendor_Click", true, "push_title", pushTitle);
            NewsPushConfig.trackNewsPushVendorClick();
        }
        AnalyticsTracker.logEvent("News_Push_Click", true, "push_title", pushTitle);
        NewsPushConfig.trackNewsPushClick();
        // Sent without a token check, so target_value may be an empty string.
        FortuneApi.getInstance().reportPushOpen(buildPushOpenJson(), new ApiCallback<PushCommonResponsesBean>() {
            @Override // app.http.callback.ApiCallback
            public void onSuccess(PushCommonResponsesBean pushCommonResponsesBean) {
                // A non-zero code is handled as a failure and carries the server's message.
                if (pushCommonResponsesBean.getCode() != 0) {
                    onFailure(pushCommonResponsesBean.getMessage());
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("pushOpen success : ");
                sb.append(pushCommonResponsesBean.getMessage());
            }

            @Override // app.http.callback.ApiCallback
            public void onFailure(String message) {
                StringBuilder sb = new StringBuilder();
                sb.append("pushOpen failed : ");
                sb.append(message);
            }
        });
    }

    public final String buildPushOpenJson() {
        if (this.pushOpenBody == null) {
            this.pushOpenBody = new PushOpenRequestBody();
        }
        // Target and token are set again on every call because the body object is reused.
        this.pushOpenBody.setTarget("DEVICE");
        this.pushOpenBody.setTarget_value(getAliPushToken());
        this.pushOpenBody.setUser_id(FortuneApi.getInstance().getUserId());
        return new Gson().toJson(this.pushOpenBody);
    }

    public final String buildPushSettingJson() {
        if (this.pushSettingBody == null) {
            this.pushSettingBody = new PushSettingRequestBody();
        }
        this.pushSettingBody.setPush_enable(NewsPushConfig.isPushSwitchOn());
        this.pushSettingBody.setUser_id(FortuneApi.getInstance().getUserId());
        // Runs after the two basic fields are set. It writes into pushSettingBody, which the lines
        // above guarantee is non-null.
        applyPushStrategy();
        return new Gson().toJson(this.pushSettingBody);
    }

    public final String buildEngagementJson() {
        UserEngagementRequestBody.DeviceInfoBean.NetworkBean network;
        if (this.userEngagementBody == null) {
            // These defaults and config values are set only on the first build, so later config or
            // segment changes are not picked up by this instance.
            this.userEngagementBody = new UserEngagementRequestBody();
            this.userEngagementBody.setTarget("DEVICE");
            this.userEngagementBody.setPush_type("NOTICE");
            this.userEngagementBody.setNotification_bar_type("2");
            this.userEngagementBody.setNotify_type("BOTH");
            this.userEngagementBody.setNotification_bar_priority("0");
            this.userEngagementBody.setRemind("true");
            this.userEngagementBody.setApp_key(AppConfig.getString("Application", "AliAppId"));
            this.userEngagementBody.setOpen_url(AppConfig.optString("", new String[]{"Application", "ScoreValueTest", ConfigManager.getSegmentId(), "News", "PushOpenUrl"}));
            this.userEngagementBody.setNotification_channel(AppConfig.optString("10000", new String[]{"Application", "ScoreValueTest", ConfigManager.getSegmentId(), "News", "PushChannel"}));
            this.userEngagementBody.setOpen_type(AppConfig.optString("ACTIVITY", new String[]{"Application", "ScoreValueTest", ConfigManager.getSegmentId(), "News", "PushOpenType"}));
            this.userEngagementBody.setPopup_activity(AppConfig.getString("Application", "ScoreValueTest", ConfigManager.getSegmentId(), "News", "PushPopupActivity"));
            this.userEngagementBody.setActivity(AppConfig.getString("Application", "ScoreValueTest", ConfigManager.getSegmentId(), "News", "PushActivity"));
        }
        // User id and token are refreshed on every call, unlike the fixed fields above.
        this.userEngagementBody.setUser_id(FortuneApi.getInstance().getUserId());
        this.userEngagementBody.setTarget_value(getAliPushToken());
        StringBuilder sb = new StringBuilder();
        sb.append("initUserEngagementJson user_id: ");
        sb.append(FortuneApi.getInstance().getUserId());
        // Device, screen size and udid are filled only when missing, so they are computed once and
        // kept. Network and general info are recomputed on every call.
        UserEngagementRequestBody.DeviceInfoBean deviceInfo = this.userEngagementBody.getDevice_info();
        if (deviceInfo == null) {
            deviceInfo = new UserEngagementRequestBody.DeviceInfoBean();
            this.userEngagementBody.setDevice_info(deviceInfo);
        }
        UserEngagementRequestBody.DeviceInfoBean.DeviceBean device = deviceInfo.getDevice();
        if (device == null) {
            device = new UserEngagementRequestBody.DeviceInfoBean.DeviceBean();
            device.setDeviceType(1);
            device.setOsType(1);
            device.setOsVersion(Build.VERSION.RELEASE);
            device.setVendor(Build.MANUFACTURER);
            device.setModel(Build.MODEL);
            deviceInfo.setDevice(device);
        }
        if (device.getScreenSize() == null) {
            UserEngagementRequestBody.DeviceInfoBean.DeviceBean.ScreenSizeBean screenSizeBean = new UserEngagementRequestBody.DeviceInfoBean.DeviceBean.ScreenSizeBean();
            screenSizeBean.setHeight(HSApplication.getContext().getResources().getDisplayMetrics().heightPixels);
            screenSizeBean.setWidth(HSApplication.getContext().getResources().getDisplayMetrics().widthPixels);
            device.setScreenSize(screenSizeBean);
        }
        if (device.getUdid() == null) {
            UserEngagementRequestBody.DeviceInfoBean.DeviceBean.UdidBean udidBean = new UserEngagementRequestBody.DeviceInfoBean.DeviceBean.UdidBean();
            String deviceIdOrAndroidId = DeviceUtils.getDeviceIdOrAndroidId();
            udidBean.setAndroidId(DeviceUtils.getAndroidId());
            // The imei fields stay unset when no id is available. imeiMd5 is the MD5 hex of the
            // same id.
            if (deviceIdOrAndroidId != null) {
                udidBean.setImei(deviceIdOrAndroidId);
                udidBean.setImeiMd5(HashUtils.md5(deviceIdOrAndroidId));
            }
            device.setUdid(udidBean);
        }
        UserEngagementRequestBody.DeviceInfoBean.NetworkBean existingNetwork = deviceInfo.getNetwork();
        if (existingNetwork == null) {
            network = new UserEngagementRequestBody.DeviceInfoBean.NetworkBean();
        } else {
            network = existingNetwork;
        }
        int networkType = NetworkUtils.getNetworkType(HSApplication.getContext());
        // Mapping: network type 1 keeps 100, types 2, 3 and 4 map to themselves, and any other
        // type maps to 1.
        int connectionType = 100;
        if (networkType != 1) {
            if (networkType != 2) {
                if (networkType != 3) {
                    if (networkType != 4) {
                        connectionType = 1;
                    } else {
                        connectionType = 4;
                    }
                } else {
                    connectionType = 3;
                }
            } else {
                connectionType = 2;
            }
        }
        network.setConnectionType(connectionType);
        network.setOperatorType(NetworkUtils.getOperatorType(HSApplication.getContext()));
        network.setIpv4(NetworkUtils.getIpAddress(true));
        deviceInfo.setNetwork(network);
        UserEngagementRequestBody.DeviceInfoBean.GeneralBean general = deviceInfo.getGeneral();
        if (general == null) {
            general = new UserEngagementRequestBody.DeviceInfoBean.GeneralBean();
        }
        // The device id is read again on every call.
        general.setDevice_id(DeviceUtils.getDeviceIdOrAndroidId());
        deviceInfo.setGeneral(general);
        return new Gson().toJson(this.userEngagementBody);
    }

    public final void onTaskFinished() {
        // Starts the next queued task, or sets currentTask to null when the queue is empty.
        runNextTask();
    }

    public final void uploadPushSetting() {
        // Sent directly rather than through the task queue, so it can overlap an engagement
        // upload.
        FortuneApi.getInstance().updatePushSetting(buildPushSettingJson(), new ApiCallback<PushCommonResponsesBean>() {
            @Override // app.http.callback.ApiCallback
            public void onSuccess(PushCommonResponsesBean pushCommonResponsesBean) {
                if (pushCommonResponsesBean.getCode() != 0) {
                    onFailure(pushCommonResponsesBean.getMessage());
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("pushSetting success : ");
                sb.append(pushCommonResponsesBean.getMessage());
            }

            @Override // app.http.callback.ApiCallback
            public void onFailure(String message) {
                StringBuilder sb = new StringBuilder();
                sb.append("pushSetting failed : ");
                sb.append(message);
            }
        });
    }

    public void uploadUserEngagement() {
        // The token is checked here too, since this method is public and can be called outside
        // syncPush.
        if (TextUtils.isEmpty(getAliPushToken())) {
            return;
        }
        enqueue(new BasePushAction() {
            @Override // app.push.PushAction
            public void execute() {
                // The body is built on the executor thread when the task runs, so it carries the
                // token and user id at that moment, not at enqueue time.
                FortuneApi.getInstance().reportEngagement(PushManager.this.buildEngagementJson(), new ApiCallback<PushCommonResponsesBean>() {
                    @Override // app.http.callback.ApiCallback
                    public void onSuccess(PushCommonResponsesBean pushCommonResponsesBean) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("userEngagement success : ");
                        sb.append(pushCommonResponsesBean.getMessage());
                        // Success and failure both advance the queue. If neither callback fires,
                        // the queue stays stuck on this task.
                        PushManager.this.onTaskFinished();
                    }

                    @Override // app.http.callback.ApiCallback
                    public void onFailure(String message) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("userEngagement failed : ");
                        sb.append(message);
                        PushManager.this.onTaskFinished();
                    }
                });
            }
        });
    }

    public final void applyPushStrategy() {
        // The strategy list comes from remote config under the current segment id.
        List strategyList = AppConfig.getList("Application", "ScoreValueTest", ConfigManager.getSegmentId(), "News", "PushStrategy");
        if (strategyList == null || strategyList.size() == 0) {
            Logger.log("pushStrategyList is empty !!!");
            return;
        }
        // Strategy ids are 1-based, so id 2 selects element 1. With three entries, id 4 gives
        // index 3, which fails the check and leaves the body's earlier strategy values unchanged.
        int strategyIndex = NewsPushConfig.getStrategyId() - 1;
        if (strategyIndex < strategyList.size() && strategyList.get(strategyIndex) != null) {
            // The chosen entry must hold a "Time" list, or requireNonNull throws, and an
            // "InactiveHour" value that toInt can parse.
            Map map = (Map) strategyList.get(strategyIndex);
            this.pushSettingBody.setStrategy_id(NewsPushConfig.getStrategyId());
            this.pushSettingBody.setPush_hours(convertHours((List) Objects.requireNonNull(map.get("Time"))));
            this.pushSettingBody.setInactive_hour(toInt(map.get("InactiveHour")));
            StringBuilder sb = new StringBuilder();
            sb.append("initPushStrategyJson: id = ");
            sb.append(this.pushSettingBody.getStrategy_id());
            sb.append(", time = ");
            sb.append(this.pushSettingBody.getPush_hours().toString());
            sb.append(", InactiveHour = ");
            sb.append(this.pushSettingBody.getInactive_hour());
        }
    }
}
