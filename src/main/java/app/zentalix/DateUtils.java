package app.zentalix;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    @SuppressLint("SimpleDateFormat")
    public static long parseToMillis(String dateString, String formatString) {
        long parseMillis = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString);
            parseMillis = Objects.requireNonNull(simpleDateFormat.parse(dateString)).getTime();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return parseMillis;
    }

    /**
     * 24-hour time in the device time zone, e.g. "13:05".
     */
    public static String formatHourMinute(long timeMillis) {
        Date date = new Date(timeMillis);
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * Reads a yyyy-MM-dd date as UTC midnight and prints the local calendar date of that instant.
     * West of UTC, the result is the previous day. Text that is not such a date comes back as
     * given.
     */
    public static String convertUtcToLocalDate(String utcDate) {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = utcFormat.parse(utcDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return utcDate;
        }

        SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd");
        localFormat.setTimeZone(TimeZone.getDefault());
        return localFormat.format(date.getTime());
    }

}
