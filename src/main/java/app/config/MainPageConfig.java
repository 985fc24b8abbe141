/*
 * Logs main-page shows and reads the control-group setting from one config session.
 */
package app.config;

import adkit.session.SessionTracker;
import tracking.EventTracker;

public class MainPageConfig {

    public static EventTracker topic;
    
    static {
        topic = SessionTracker.getInstance().getSession("topic-7gu7l776r");
    }

    public static void trackMainPageShow() {
        topic.logEvent("mainpage_show");
    }

    //对照组设置
    public static String getConfigTitle() {
        int lowValueTest = (int) topic.getDouble("low_value_test", 0.0);
        // Zero, the fallback, gives an empty title; 3 gives "LowValueTest3".
        String config = lowValueTest == 0 ? "" : "LowValueTest" + lowValueTest;
        String log = "getConfigTitle = " + config;
        return config;
    }
}
