package common.app.main.core.analytics;

import app.config.MainPageConfig;

/**
 * Main-page clicks, logged to the main page's topic.
 */
public class MainpageAnalytics {

    public static void logClick() {
        MainPageConfig.topic.logEvent("mainpage_news_click");
    }
}
