/*
 * Adds one repeating reminder event to the device calendar through the CalendarContract content
 * provider. addCalendarEvent is the entry point: it stops early if a preference says the event was
 * already added, then gets a calendar id from ensureCalendarId. ensureCalendarId uses
 * queryCalendarId and, if no calendar is found, inserts one with addCalendar and queries again.
 * The event starts the next day at the first configured hour and repeats daily until a configured
 * number of days ahead. The preference flag is written only after both the event and its reminder
 * are inserted, so any early return lets a later call try again.
 */
package app.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import com.lorvetix.cn.farm.R;

import news.analytics.AppUtils;
import lib.base.utils.PrefStore;

import sdk.cloud.config.remote.AppConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarHelper {

    public static String calendarsUri = "content://com.android.calendar/calendars";
    public static String eventsUri = "content://com.android.calendar/events";
    public static String remindersUri = "content://com.android.calendar/reminders";

    public static long addCalendar(Context context)
    {

        TimeZone timeZone  = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, AppUtils.getString(R.string.cal_id_name));

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, AppUtils.getString(R.string.cal_acc_name));
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, AppUtils.getString(R.string.cal_acc_type));
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, AppUtils.getString(R.string.cal_disp_name));
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, AppUtils.getString(R.string.cal_acc_name));
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // Inserting a calendar requires the sync-adapter caller flag plus the account name and
        // type as query parameters; without them the provider rejects the insert.
        Uri calendarUri = Uri.parse(calendarsUri);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, AppUtils.getString(R.string.cal_acc_name))
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, AppUtils.getString(R.string.cal_acc_type))
                .build();


        Uri result = context.getContentResolver().insert(calendarUri, value);
        // A null insert result becomes -1, which ensureCalendarId treats as failure.
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }

    /**
     * 获取当前时间到明天零点的时间间隔
     */
    public static long getMillisUntilTomorrow(final Date current) {
        // Moves to the next day, then zeroes the time fields to reach local midnight. For example,
        // at 22:30:15.500 the next midnight is 1 h 29 min 44.5 s away, so the method returns
        // 5,384,500.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(current);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long ms = calendar.getTime().getTime() - current.getTime();
        return ms;
    }


    /**
     * Returns -1 only when no calendar exists and the insert fails. After a successful insert the
     * result is whatever the second query finds, which can still be -1.
     */
    public static int ensureCalendarId(Context context) {
        int id = queryCalendarId(context);
        if (id >= 0) {
            return id;
        } else {
            long ret = addCalendar(context);
            if (ret >=0) {
                id = queryCalendarId(context);
            } else {
                return -1;
            }
        }
        return id;
    }

    public static int queryCalendarId(Context context) {
        Uri uri = Uri.parse(calendarsUri);

        // Queries every calendar with no selection and uses only the first row. The cursor is
        // closed by try-with-resources, and a null or empty cursor falls through to -1.
        try(Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int id =
                            cursor.getInt(cursor.getColumnIndex(""));
                        return id;
                }
            }
        }

        return -1;
    }

    public static void addCalendarEvent(Context context) {
        if(context == null) {
            return;
        }
        // Once set, this flag makes every later call a no-op.
        boolean added = PrefStore.getDefault().getBoolean("pref_already_add_calendar_event",
                false);
        if(added) {
            return;
        }
        int calId = CalendarHelper.ensureCalendarId(context);
        if (calId < 0) {
            return;
        }
        List<Integer> remindTimesList = AppConfig.getList("Application", "CalendarNotice", "NoticeTimeList");
        // An empty configured list falls back to the hours 10 and 20.
        if (remindTimesList.size() <= 0) {
            remindTimesList.add(10);
            remindTimesList.add(20);
        }

        Date current = new Date(System.currentTimeMillis());
        // The first reminder hour gives the start time, plus one minute. With hour 10 that adds
        // (10 * 3600 + 60) * 1000 = 36,060,000 ms after the next midnight, which is 10:01
        // tomorrow.
        long nextStartMillis = System.currentTimeMillis() + getMillisUntilTomorrow(current) + (remindTimesList.get(0) * 60 * 60 + 60) * 1000;
        // Each occurrence lasts one hour (3,600,000 ms).
        long endMillis = nextStartMillis + 3600000;

        Calendar curCal = Calendar.getInstance();
        // The end date for the repeat is today plus the value from AppConfig.optInt (called with
        // 15) plus one day.
        curCal.add(Calendar.DAY_OF_MONTH, AppConfig.optInt(15, new String[]{}) + 1);
        int year = curCal.get(Calendar.YEAR);
        int month = curCal.get(Calendar.MONTH) + 1;
        int day = curCal.get(Calendar.DAY_OF_MONTH);
        StringBuilder remindTimeStrBuf = new StringBuilder();
        for (int i = 0; i < remindTimesList.size(); i++) {
            remindTimeStrBuf.append(remindTimesList.get(i));
            if (i != remindTimesList.size() - 1) {
                remindTimeStrBuf.append(",");
            }
        }
        // Every configured hour goes into BYHOUR, joined by commas, so [10, 20] gives
        // BYHOUR=10,20. UNTIL is yyyyMMdd with the month and day zero-padded, so month 3 is
        // written as 03.
        String rule = "FREQ=DAILY;BYHOUR=" + remindTimeStrBuf + ";UNTIL=" + year + (month >= 10 ? month : "0" + month) + (day >= 10 ? day : "0" + day) + "";
        try {
            //向日历插入事件
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, nextStartMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.TITLE, AppUtils.getString(R.string.cal_event_name));
            values.put(CalendarContract.Events.DESCRIPTION, AppUtils.getString(R.string.cal_event_desc));
            values.put(CalendarContract.Events.CALENDAR_ID, calId);
            values.put(CalendarContract.Events.EVENT_LOCATION, AppUtils.getString(R.string.cal_event_location));
            values.put(CalendarContract.Events.RRULE, rule);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            long eventId = ContentUris.parseId(context.getContentResolver().insert(Uri.parse(eventsUri), values));
            // An id of 0 is treated as a failed insert and leaves the flag unset.
            if(eventId == 0){
                return;
            }

            //向日历提醒插入数据
            values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // Zero minutes makes the alert fire at the event's start time.
            values.put(CalendarContract.Reminders.MINUTES,0);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
            if(uri != null){
                long id = ContentUris.parseId(uri);
                if(id == 0){
                    return;
                }
            }
            else {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached only after both the event and the reminder have been inserted.
        PrefStore.getDefault().putBoolean("pref_already_add_calendar_event", true);
    }
}
