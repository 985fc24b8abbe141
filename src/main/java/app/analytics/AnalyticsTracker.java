/*
 * Sends named events with string parameters to Umeng through MobclickAgent, and optionally to
 * EventReporter. While UMConfigure reports Umeng as not initialized, events wait in a shared
 * static queue. Every overload funnels into logEvent(name, report, map). The first such call made
 * after initialization drains the queue, oldest first, before it sends its own event. The
 * logEventAll variants also forward the event to Analytics.
 */
package app.analytics;

import com.ihs.app.framework.HSApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import report.EventReporter;
import tracking.Analytics;

/**
 * Logs events to Umeng. Events logged before Umeng is initialized are queued and sent later.
 */
public class AnalyticsTracker {


    /**
     * Snapshot of one deferred call; params keeps the caller's map object, so later changes to
     * that map show up when the event is finally sent.
     */
    public static class PendingEvent {
        public String name;
        public Map<String, String> params;
        public boolean report;

        public PendingEvent(String name, boolean report, Map<String, String> params) {
            this.name = name;
            this.report = report;
            this.params = params;
        }
    }

    /**
     * Static and concurrent so that calls on any thread can queue events before initialization,
     * and whichever call first sees Umeng ready drains them.
     */
    public static final Queue<PendingEvent> pendingEvents = new ConcurrentLinkedQueue<>();


    public static void logEvent(String name) {
        logEvent(name, false);
    }

    public static void logEvent(String name, boolean report) {
        logEvent(name, report, new HashMap<String, String>());
    }

    public static void logEvent(String name, boolean report, Map<String, String> paramMap) {
        if (UMConfigure.getInitStatus()) {
            if (!pendingEvents.isEmpty()) {
                PendingEvent pendingEvent;
                // Each queued event goes back through this method; Umeng is now initialized, so it
                // is sent rather than requeued, and the loop stops once poll finds the queue
                // empty, so queued events go out before the current one.
                while ((pendingEvent = pendingEvents.poll()) != null) {
                    logEvent(pendingEvent.name, pendingEvent.report, pendingEvent.params);
                }
            }
            logEventAll(name, report, paramMap);

            if (report) {
                EventReporter.onEvent(name, paramMap);
            }
            // 友盟
            if (paramMap.size() == 0) {
                MobclickAgent.onEvent(HSApplication.getContext(), name);
            } else {
                MobclickAgent.onEvent(HSApplication.getContext(), name, paramMap);
            }
        } else {
            pendingEvents.add(new PendingEvent(name, report, paramMap));
        }
    }

    /**
     * Pairs the arguments as key, value, key, value; an odd trailing key is dropped, so ("a", "1",
     * "b") yields {a=1}, and a null array yields an empty map.
     */
    public static void logEvent(String name, boolean report, String... keyAndValues) {
        Map<String, String> paramMap = new HashMap<>();
        if (keyAndValues != null) {
            int end = keyAndValues.length;
            if (end % 2 != 0) {
                end -= 1;
            }
            for (int i = 0; i < end; i += 2) {
                paramMap.put(keyAndValues[i], keyAndValues[i + 1]);
            }
        }
        logEvent(name, report, paramMap);
    }

    public static void logEventAll(String name) {
        logEventAll(name, false);
    }

    /**
     * Logs once through logEvent and once through Analytics with an empty argument array.
     */
    public static void logEventAll(String name, boolean report) {
        logEvent(name, report);

        Analytics.logEvent(name, new String[0]);
    }

    public static void logEventAll(String name, boolean report, Map<String, String> paramMap) {
    }

    public static void logEventAll(String name, boolean report, String... keyAndValues) {
        logEvent(name, report, keyAndValues);

        // Analytics receives the raw array, including any odd trailing key that logEvent dropped.
        Analytics.logEvent(name, keyAndValues);
    }
}
