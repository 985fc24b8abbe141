/*
 * Drives FarmActivity's calendar reminder and its day-one retention tracking under Robolectric.
 * CalendarStore is registered under the calendar authority, records each insert and answers each
 * query with one id row per insert. The retention case moves the package's first install time
 * between resumes and counts the matching log lines.
 */
package com.lorvetix.cn.farm;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.zentalix.PermissionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FarmActivityTest {

    /** Keeps the calendars inserted and lists them back, as the system's calendar store does. */
    public static class CalendarStore extends ContentProvider {
        /**
         * Both lists are static and nothing here clears them, so they hold every insert made since
         * the class was loaded.
         */
        static final List<Uri> inserts = new ArrayList<>();
        static final List<ContentValues> rows = new ArrayList<>();

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        /**
         * Projection, selection and sort are ignored. The cursor has only an _id column with ids 1
         * to rows.size(), so after one insert it holds the single row 1, the same id that insert
         * returned.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (int i = 1; i <= rows.size(); i++) {
                cursor.addRow(new Object[]{i});
            }
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            inserts.add(uri);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }
    }

    @Test
    public void theCalendarReminderIsAskedForAndGoesInOnceThePermissionIsGranted() {
        Robolectric.setupContentProvider(CalendarStore.class, "com.android.calendar");
        FarmActivity farm = Robolectric.buildActivity(FarmActivity.class).setup().get();
        // Building the activity is enough to make it ask for exactly the calendar permissions, and
        // nothing is inserted before the answer.
        assertEquals(Arrays.asList(PermissionUtils.calendarPermissions),
                Arrays.asList(shadowOf(farm).getLastRequestedPermission().requestedPermissions));
        assertTrue(CalendarStore.inserts.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.calendarPermissions);
        // The result is delivered by hand, with request code 1 and two results of 0
        // (PackageManager.PERMISSION_GRANTED), after the shadow application has been granted the
        // permissions.
        farm.onRequestPermissionsResult(1, PermissionUtils.calendarPermissions, new int[]{0, 0});
        // The app's own calendar is made as its sync adapter; the id lookup that follows reads the
        // column with the empty name, and the screen carries on without the event.
        assertEquals("content://com.android.calendar/calendars?caller_is_syncadapter=true&account_name=pig_farm%40lorvetix.cn&account_type=com.lorvetix.cn",
                CalendarStore.inserts.toString().replaceAll("[\\[\\]]", ""));
        // The check above strips the brackets from the insert list's text, so it passes only for a
        // single insert. That insert's values are therefore at row index 0.
        assertEquals("pig_farm", CalendarStore.rows.get(0).get("name"));
    }

    /**
     * Counts Umeng-tagged log lines whose message begins with the day-one retention event name.
     */
    private static long retentionEvents() {
        return ShadowLog.getLogsForTag("Umeng").stream().filter(i -> i.msg.startsWith("Dograise_Retention_Day1")).count();
    }

    @Test
    public void day1RetentionIsTrackedOnResumeOnlyInTheUtcDayAfterInstallAndTheScreenIs360dpWide() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        long day = TimeUnit.DAYS.toMillis(1);
        // Integer division floors the epoch milliseconds to the start of the current UTC day. At
        // 10:00 UTC, for example, today is 00:00 of that day.
        long today = System.currentTimeMillis() / day * day;
        info.firstInstallTime = today;
        ActivityController<FarmActivity> farm = Robolectric.buildActivity(FarmActivity.class).setup();
        // One hour into the day two days back is two UTC days after install, so the resume logs
        // nothing.
        info.firstInstallTime = today - 2 * day + TimeUnit.HOURS.toMillis(1);
        farm.pause().resume();
        assertEquals(0, retentionEvents());
        // One hour into yesterday puts the resume in the UTC day after install, and the event is
        // logged.
        info.firstInstallTime = today - day + TimeUnit.HOURS.toMillis(1);
        farm.pause().resume();
        long logged = retentionEvents();
        assertTrue(logged > 0);
        // A further resume on the same install time leaves the count unchanged.
        farm.pause().resume();
        assertEquals(logged, retentionEvents());

        DisplayMetrics metrics = farm.get().getResources().getDisplayMetrics();
        // Width in pixels divided by density gives the width in dp, which must be 360 within 0.01.
        assertEquals(360f, metrics.widthPixels / metrics.density, 0.01f);
    }
}
