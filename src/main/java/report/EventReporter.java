package report;

import java.util.Map;

import adkit.session.SessionTracker;

/**
 * Reports events marked for reporting to the session's recorder.
 */
public class EventReporter {

    public static void onEvent(String name, Map<String, String> params) {
        SessionTracker.getInstance().getRecorder().logEvent(name);
    }
}
