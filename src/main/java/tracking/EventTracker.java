/*
 * Reads one topic's variables from the config under Topics, then the topic id, then the variable
 * name, and logs the topic's events to the session recorder with the topic id in front.
 */
package tracking;

import adkit.session.SessionTracker;
import sdk.cloud.config.remote.AppConfig;

/**
 * One topic: its variables come from the config under Topics/<topicId>/, its events go to the
 * session's recorder.
 */
public class EventTracker {

    private final String topicId;

    public EventTracker(String topicId) {
        this.topicId = topicId;
    }

    public boolean getBoolean(String var, boolean defaultValue) {
        return AppConfig.optBoolean(defaultValue, "Topics", topicId, var);
    }

    public double getDouble(String var, double defaultValue) {
        Object value = AppConfig.getValue("Topics", topicId, var);
        // Only a numeric value counts: the text "0.5" gives the default, while getBoolean does
        // parse text.
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    public String getString(String var, String defaultValue) {
        return AppConfig.optString(defaultValue, "Topics", topicId, var);
    }

    public void logEvent(String event) {
        // For topic id T, event "show" is logged as "T_show".
        SessionTracker.getInstance().getRecorder().logEvent(topicId + "_" + event);
    }
}
