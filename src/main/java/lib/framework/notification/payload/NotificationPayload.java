/*
 * Carries named int values sent with a notification.
 */
package lib.framework.notification.payload;

import java.util.HashMap;
import java.util.Map;

/**
 * Values sent with a notification.
 */
public class NotificationPayload {

    private final Map<String, Integer> ints = new HashMap<>();

    public void putInt(String key, int value) {
        ints.put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        Integer value = ints.get(key);
        // A key that was never put returns defaultValue.
        return value == null ? defaultValue : value;
    }
}
