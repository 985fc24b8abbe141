package app.config;

import g.a.c.g_2;
import g.a.c.i_2;

public class AwardConfig {

    public static i_2 topic;

    static {
        topic = g_2.f().a("topic-7il1qedlv");
    }

    public static boolean isAwardEnabled() {
        boolean isEnable = topic.getBoolean("award_switch", false);
        String log = "isEnable = " + isEnable;
        return isEnable;
    }

    public static int getAwardLimitTimes() {
        // Truncated toward zero: 6.5 gives 6.
        int limitTimes = (int) topic.a("award_times", 6.0);
        String log = "limitTimes = " + limitTimes;
        return limitTimes;
    }

    public static void trackAwardOpen() {
        topic.a("award_open");
    }

    /**
     * The only method here that passes its name a second time, through g_2.f().b(), in addition to
     * this topic.
     */
    public static void trackDogRaiseOpen() {
        topic.a("dograise_open");
        g_2.f().b().a("dograise_open");
    }

    public static void trackAwardClick() {
        topic.a("award_click");
    }

    public static void trackAwardComplete() {
        topic.a("award_complete");
    }

    public static void trackRewardAdShowAward() {
        topic.a("rewardad_show_award");
    }

    public static void trackRewardAdClickAward() {
        topic.a("rewardad_click_award");
    }

    public static void trackRewardAdRewardAward() {
        topic.a("rewardad_reward_award");
    }

    public static void trackRewardAdChanceAward() {
        topic.a("rewardad_chance_award");
    }
}
