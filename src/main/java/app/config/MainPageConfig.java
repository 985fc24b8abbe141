package app.config;

import g.a.c.g_2;
import g.a.c.i_2;

public class MainPageConfig {

    public static i_2 topic;
    
    static {
        topic = g_2.f().a("topic-7gu7l776r");
    }

    public static void trackMainPageShow() {
        topic.a("mainpage_show");
    }

    //对照组设置
    public static String getConfigTitle() {
        // Truncation applies before the zero check, so 0.5 yields the empty title.
        int test = (int) topic.a("low_value_test", 0.0);
        // Example: 3 gives "LowValueTest3".
        String config = test == 0 ? "" : "LowValueTest" + test;
        String log = "getConfigTitle = " + config;
        return config;
    }
}
