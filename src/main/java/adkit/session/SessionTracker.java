/*
 * Process-wide singleton that gives out an event recorder forwarding to Analytics and one
 * EventTracker per topic id. Each tracker is created on its first request and reused afterwards.
 * The recorder passes each event straight through, so its flush has nothing to do.
 */
package adkit.session;

import java.util.HashMap;
import java.util.Map;

import net.vallara.autopilot.AutopilotAppEventLogger;
import tracking.Analytics;
import tracking.EventTracker;

/**
 * The session root: the app-event recorder and one tracker per topic.
 */
public class SessionTracker {

    private static final SessionTracker instance = new SessionTracker();

    /**
     * Only getSession reads or writes this map, under its lock. Entries are never removed, so each
     * tracker lasts as long as the process.
     */
    private final Map<String, EventTracker> sessions = new HashMap<>();

    /**
     * Records app events through the analytics channel; a value goes with the event as "value".
     */
    private final AutopilotAppEventLogger recorder = new AutopilotAppEventLogger() {
        @Override
        public void logEvent(String eventName) {
            Analytics.logEvent(eventName);
        }

        @Override
        public void logEventWithValue(String eventName, Double valueToSum) {
            // A null value is logged as the text "null".
            Analytics.logEvent(eventName, "value", String.valueOf(valueToSum));
        }

        @Override
        public void flush() {
        }
    };

    public static SessionTracker getInstance() {
        return instance;
    }

    public AutopilotAppEventLogger getRecorder() {
        return recorder;
    }

    public synchronized EventTracker getSession(String topicId) {
        EventTracker tracker = sessions.get(topicId);
        if (tracker == null) {
            tracker = new EventTracker(topicId);
            sessions.put(topicId, tracker);
        }
        return tracker;
    }
}
