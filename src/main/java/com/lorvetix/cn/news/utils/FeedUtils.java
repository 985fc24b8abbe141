package com.lorvetix.cn.news.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FeedUtils {

    /**
     * The time of day for today's news, month and day for this year's, the full date otherwise.
     */
    public static String formatPublishTime(long epochSec) {
        Calendar published = Calendar.getInstance();
        published.setTimeInMillis(epochSec * 1000);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (published.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (published.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(epochSec * 1000));
    }
}
