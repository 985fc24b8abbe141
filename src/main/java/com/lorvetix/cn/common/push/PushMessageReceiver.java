/*
 * Handles callbacks from the push SDK's MessageReceiver. Each callback builds a log string from
 * its arguments. The arrival and removal of a notification also record analytics events. Opening a
 * notification reports a click to PushManager, tagged with the source "ali_push" and the
 * notification title.
 */
package com.lorvetix.cn.common.push;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import app.analytics.AnalyticsTracker;
import app.push.PushManager;

import java.util.Map;

public class PushMessageReceiver extends MessageReceiver {

    /**
     * 消息接收
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        String logMessage = "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle()
                + ", content:" + cPushMessage.getContent();
    }

    /**
     * 通知接收
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> map) {
        // The arrival event is recorded before any of the payload is read, so it is counted even
        // when the title or map is null.
        AnalyticsTracker.logEvent("News_Push_Ali_Receive", true);
        String logMessage = "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + map;
    }

    /**
     * 通知点击无响应回调
     */
    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary,
            String extraMap) {
        String logMessage = "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary
                + ", extraMap:" + extraMap;
    }

    /**
     * 打开通知回调
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        String logMessage = "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap;
        // The title is passed as the click label and "ali_push" as the source, so clicks from this
        // receiver can be told apart from other push channels.
        PushManager.getInstance().reportPushClick("ali_push", title);
    }

    /**
     * 应用在前台时通知到达回调
     */
    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        String logMessage = "onNotificationReceivedInApp, title: "
                + title
                + ", summary: "
                + summary
                + ", extraMap:"
                + extraMap
                + ", openType:"
                + openType
                + ", openActivity:"
                + openActivity
                + ", openUrl:"
                + openUrl;
    }

    /**
     * 通知删除回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        // Only the event is recorded here. The messageId is not used.
        AnalyticsTracker.logEvent("News_Push_Ali_Removed", true);
    }
}
