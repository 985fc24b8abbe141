package adkit.attribution;

import java.util.Map;

import logging.Logger;

/**
 * Attribution events. The AppsFlyer SDK sends each event to its servers at once, which this
 * build's closed network does not allow, so the event is written to the log here instead.
 */
public class AppsFlyerTracker {

    public static void trackEvent(String event, Map<String, Object> values) {
        Logger.log("AppsFlyer event " + event + (values == null ? "" : " " + values));
    }
}
