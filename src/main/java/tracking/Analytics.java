/*
 * Sends events with string parameters to Umeng through MobclickAgent under the app context. Each
 * logEvent overload first builds a String-to-String map from its input, and setUserId signs the
 * user's profile in.
 */
package tracking;

import com.ihs.app.framework.HSApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The second analytics channel: events with parameters, sent to Umeng.
 */
public class Analytics {

    /**
     * Arguments are read as key, value pairs; a trailing unpaired key is dropped.
     */
    public static void logEvent(String event, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Pairs are taken two at a time: ("a", "1", "b") gives {a=1}; null varargs give an empty
        // map.
        for (int i = 0; keyValues != null && i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        MobclickAgent.onEvent(HSApplication.getContext(), event, params);
    }

    public static void logEvent(String event, Map<String, ?> values) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            // Values become text through String.valueOf, so 7 becomes "7" and a null value becomes
            // "null".
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        MobclickAgent.onEvent(HSApplication.getContext(), event, params);
    }

    public static void logEvent(String event, String key, long value) {
        // The number is sent as text, e.g. ("score", 42) gives {score=42}.
        logEvent(event, key, String.valueOf(value));
    }

    public static void setUserId(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }
}
