package lib.shared.app.service.util;

import java.util.Locale;

public class TimeFormatter {

    /**
     * A length of time in words, e.g. 5400 gives "1小时30分钟" and 1800 gives "30分钟".
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (hours == 0) {
            return minutes + "分钟";
        }
        return minutes == 0 ? hours + "小时" : hours + "小时" + minutes + "分钟";
    }

    /**
     * A clock reading, e.g. 3725 gives "01:02:05".
     */
    public static String formatElapsed(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
