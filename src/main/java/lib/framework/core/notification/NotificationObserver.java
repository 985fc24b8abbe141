/*
 * Receives posts for the keys it was added under; payload is null when post(key) is used.
 */
package lib.framework.core.notification;

import lib.framework.notification.payload.NotificationPayload;

public interface NotificationObserver {
    void onNotification(String key, NotificationPayload payload);
}
