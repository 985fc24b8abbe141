/*
 * Logs a day-one retention event just once, on a call made during the UTC calendar day that
 * follows install.
 */
package app.zentalix;

import app.analytics.AnalyticsTracker;
import adkit.attribution.AppsFlyerTracker;
import lib.base.utils.PrefStore;

import java.util.concurrent.TimeUnit;

public class RetentionUtils {

    /**
     * 安装后的下一个自然日（按 UTC 日界）内首次调用时打点，只记录一次
     */
    public static void trackRetentionDay1() {
        // Once the event has fired, this flag makes every later call return here.
        if (PrefStore.getDefault().getBoolean("pref_pig_farm_retention_day1", false)) {
            return;
        }

        if (!InstallTimeProvider.hasInstallTime()) {
            return;
        }

        long installTime = InstallTimeProvider.getInstallTime();
        long oneDayInMillis = TimeUnit.DAYS.toMillis(1);
        // Taking installTime as epoch milliseconds, this is the time left until the next UTC
        // midnight. An install at 20:00 UTC gives 4 hours, so the window runs from more than 4 to
        // less than 28 hours after install.
        long timeToNextDay = oneDayInMillis - (installTime % oneDayInMillis);

        long timeSinceInstall = System.currentTimeMillis() - installTime;

        // Both bounds are strict, and a call outside the window leaves the flag unset.
        if (timeSinceInstall > timeToNextDay && timeSinceInstall < timeToNextDay + oneDayInMillis) {
            PrefStore.getDefault().putBoolean("pref_pig_farm_retention_day1", true);
            AnalyticsTracker.logEvent("Dograise_Retention_Day1", true);
            AppsFlyerTracker.trackEvent("dograise_retention_day1", null);
        }
    }

}
