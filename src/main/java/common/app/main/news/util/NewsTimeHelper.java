package common.app.main.news.util;

public class NewsTimeHelper {

    /**
     * Minutes a user stays in the feed before a reward banner shows. No config key holds it.
     */
    public static int getIntervalMinutes() {
        return 3;
    }
}
