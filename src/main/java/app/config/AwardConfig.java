/*
 * Gives static access to one config session for the award feature. The static initializer fetches
 * the EventTracker once; the getters read keys from it with fallback defaults, and the track
 * methods log named events to it.
 */
package app.config;

import adkit.session.SessionTracker;
import tracking.EventTracker;

public class AwardConfig {

    public static EventTracker topic;

    static {
        topic = SessionTracker.getInstance().getSession("topic-7il1qedlv");
    }

    public static boolean isAwardEnabled() {
        // Off unless the session sets award_switch to true.
        boolean isEnable = topic.getBoolean("award_switch", false);
        String log = "isEnable = " + isEnable;
        return isEnable;
    }

    public static int getAwardLimitTimes() {
        // Numbers arrive as doubles and are cast down, so 6.9 becomes 6; the fallback is 6.
        int limitTimes = (int) topic.getDouble("award_times", 6.0);
        String log = "limitTimes = " + limitTimes;
        return limitTimes;
    }

    public static void trackAwardOpen() {
        topic.logEvent("award_open");
    }

    /**
     * The only method here that passes its name a second time, through the session recorder, in addition to
     * this topic.
     */
    public static void trackDogRaiseOpen() {
        topic.logEvent("dograise_open");
        SessionTracker.getInstance().getRecorder().logEvent("dograise_open");
    }

    public static void trackAwardClick() {
        topic.logEvent("award_click");
    }

    public static void trackAwardComplete() {
        topic.logEvent("award_complete");
    }

    public static void trackRewardAdShowAward() {
        topic.logEvent("rewardad_show_award");
    }

    public static void trackRewardAdClickAward() {
        topic.logEvent("rewardad_click_award");
    }

    public static void trackRewardAdRewardAward() {
        topic.logEvent("rewardad_reward_award");
    }

    public static void trackRewardAdChanceAward() {
        topic.logEvent("rewardad_chance_award");
    }
}
