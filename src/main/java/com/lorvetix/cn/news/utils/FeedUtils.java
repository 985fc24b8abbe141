package com.lorvetix.cn.news.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.zentalix.DateUtils;
import lib.base.utils.DateUtil;

public class FeedUtils {

    /**
     * The time of day for today's news, month and day for this year's, the full date otherwise.
     */
    public static String formatPublishTime(long epochSec) {
        long millis = epochSec * 1000;
        if (DateUtil.isSameDay(millis, System.currentTimeMillis())) {
            return DateUtils.formatHourMinute(millis);
        }
        Calendar published = Calendar.getInstance();
        published.setTimeInMillis(millis);
        String pattern = published.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
