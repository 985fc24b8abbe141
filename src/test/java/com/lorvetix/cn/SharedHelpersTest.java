/*
 * Covers several shared helpers under Robolectric: the bundled LocalConfig and the values read
 * from it, topic config, event logging and queued analytics, ad show counters, the notification
 * center, device and context fallbacks, and range labels. Event checks read ShadowLog under the
 * Umeng tag, which umengLog gathers into one newline-separated string. The tests therefore check
 * the text of logged events, not any network traffic.
 */
package com.lorvetix.cn;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ad.strategy.AdShowStats;
import app.analytics.AnalyticsTracker;
import app.analytics.IntervalRule;
import app.analytics.RangeUtils;
import app.config.AwardConfig;
import app.config.NewsPushConfig;
import app.config.OfflineAlertConfig;
import app.config2.LocalConfig;
import app.redpacket.RedPacketManager;
import app.wellevia.WelleViaManager;
import app.zentalix.ContextUtils;
import app.zentalix.DateUtils;
import app.zentalix.DeviceUtils;
import lib.base.utils.PrefStore;
import lib.framework.core.notification.NotificationCenter;
import lib.framework.core.notification.NotificationObserver;
import lib.framework.notification.payload.NotificationPayload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    /**
     * Each message is followed by a newline, so searching for a newline plus a name matches only a
     * message, other than the first, that begins with that name.
     */
    private static String umengLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void bundledConfigIsReadAndMissingOrEmptyPathsGiveTheDefault() {
        // The privacy URL in the bundled config points at a local address.
        assertTrue(LocalConfig.getLocalValue("Application", "Rules", "PrivacyUrl").startsWith("http://127.0.0.1:"));
        // A key absent from the config yields the empty string, not null.
        assertEquals("", LocalConfig.getLocalValue("Application", "Rules", "Missing"));
        // Empty key paths: RedPacketManager's lock level falls back to 10, the lock feature stays off.
        assertEquals(10, RedPacketManager.getLockLevel());
        assertFalse(WelleViaManager.isWelleViaEnabled());
        // The test expects 1 for the ad-free reward setting.
        assertEquals(1, RedPacketManager.getRewardIsAdFree());
        assertEquals(8, WelleViaManager.findRedPacketRainFeature().getLevel());
    }

    @Test
    public void topicVariablesComeFromConfigAndEventsReachTheRecorder() {
        assertTrue(NewsPushConfig.isPushSwitchOn());
        assertEquals(6, AwardConfig.getAwardLimitTimes());
        assertEquals(2, OfflineAlertConfig.getMagnification());
        AwardConfig.trackDogRaiseOpen();
        assertTrue(umengLog().contains("topic-7il1qedlv_dograise_open"));
        // The event must also be logged under its plain name, at the start of its own line.
        assertTrue(umengLog().contains("\ndograise_open"));
    }

    @Test
    public void eventsQueuedBeforeInitAreSentFirst() {
        // An event placed straight in pendingEvents acts as one recorded before the tracker was
        // ready. The next logEvent must send it first and leave the queue empty.
        AnalyticsTracker.pendingEvents.add(new AnalyticsTracker.PendingEvent("Queued_Event", false, new HashMap<>()));
        AnalyticsTracker.logEvent("Later_Event", false, "type", "home");
        String log = umengLog();
        // indexOf gives -1 when a name is absent, so the first check makes sure the queued event
        // was logged at all before the order is compared.
        assertTrue(log.indexOf("Queued_Event") >= 0 && log.indexOf("Queued_Event") < log.indexOf("Later_Event {type=home}"));
        assertTrue(AnalyticsTracker.pendingEvents.isEmpty());
    }

    @Test
    public void dailyShowCountStartsAgainOnANewDayAndLifetimeCountDoesNot() {
        AdShowStats.recordDailyShow("reward");
        AdShowStats.recordTotalShow("reward");
        AdShowStats.recordDailyShow("reward");
        AdShowStats.recordTotalShow("reward");
        assertEquals(2, AdShowStats.getDailyShowTimes("reward"));
        // Setting the last show time back by one day (86,400,000 ms) makes the daily count start
        // again, while the lifetime total keeps both shows.
        PrefStore.getDefault().putLong("pref_ad_last_show_time_reward", System.currentTimeMillis() - 86_400_000L);
        assertEquals(0, AdShowStats.getDailyShowTimes("reward"));
        assertEquals(2, AdShowStats.getTotalShowTimes("reward"));
        assertEquals("1-10", AdShowStats.getParagraph(0));
        // A count of 20 lands in 11-20, so a bracket's upper bound is inclusive, and 0 still lands
        // in the first bracket.
        assertEquals("11-20", AdShowStats.getParagraph(20));
    }

    @Test
    public void notificationsReachObserversOnTheMainThreadUntilRemoved() throws Exception {
        List<String> received = new ArrayList<>();
        // Each delivery records the key, the payload value and whether it ran on the main looper,
        // so one string checks all three.
        NotificationObserver observer = (key, payload) ->
                received.add(key + "=" + payload.getInt("times", -1) + (Looper.myLooper() == Looper.getMainLooper()));
        NotificationCenter.addObserver("rain_done", observer);
        NotificationPayload payload = new NotificationPayload();
        payload.putInt("times", 7);
        // The post comes from another thread that is joined, so the one delivery expected is the
        // one that arrives when the main looper is idled next.
        Thread poster = new Thread(() -> NotificationCenter.post("rain_done", payload));
        poster.start();
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationCenter.removeObserver(observer);
        // After removeObserver this post must add nothing, so the list holds only the first
        // delivery.
        NotificationCenter.post("rain_done", payload);
        assertEquals(Arrays.asList("rain_done=7true"), received);
    }

    @Test
    public void deviceHelpersFallBackInsteadOfThrowing() {
        // Text that is not a date comes back unchanged.
        assertEquals("soon", DateUtils.convertUtcToLocalDate("soon"));

        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getActivity unwraps a ContextThemeWrapper to the activity beneath it; when the
        // Application is beneath, there is no activity and it gives null.
        assertSame(activity, ContextUtils.getActivity(new ContextThemeWrapper(activity, 0)));
        assertNull(ContextUtils.getActivity(new ContextThemeWrapper(app, 0)));

        // Android 10 and later refuse the device ID even with the phone permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // With the device ID refused, the helper returns the Android ID.
        assertEquals(DeviceUtils.getAndroidId(), DeviceUtils.getDeviceIdOrAndroidId());
    }

    @Test
    public void rangeRulesPickTheStepAndRejectBadText() {
        IntervalRule rule = new IntervalRule();
        rule.setStart(0);
        rule.setEnd(-1);
        rule.setStep(10);
        // With end -1 and a step of 10 from 0, the test expects 23 to get the 20-30 label.
        assertEquals("20-30", RangeUtils.getRangeLabel(Arrays.asList(rule), 23));
        // "3-4" averages to (3 + 4) / 2 = 3.5.
        assertEquals(3.5, RangeUtils.getAverageValue("3-4"), 1e-9);
        // Text with a part that is not a number gives 0.001 instead of throwing.
        assertEquals(0.001, RangeUtils.getAverageValue("3-x"), 1e-9);
    }
}
