package app.config;

import g.a.c.g_2;
import g.a.c.i_2;

public class PlayGuideConfig {

    public static i_2 topic;

    static {
        topic = g_2.f().a("topic-7lhqm2lip");
    }

    //新配置开关
    public static boolean isPlayGuideSwitchOn() {
        // This switch passes true, where most switches in these classes pass false.
        boolean isOn = topic.getBoolean("play_guide_switch", true);
        String log = "isNewPlayGuide: isNewPlayGuide = " + isOn;
        return isOn;
    }

    public static int getPlayGuideCase() {
        // Fractional values drop to the lower whole number.
        int playGuideCase = (int) topic.a("play_guide_case", 1.0);
        String log = "getPlayGuideCase: playGuideCase = " + playGuideCase;
        return playGuideCase;
    }

    public static void trackRedPacketGuideShow() {
        topic.a("redpacket_guide_show");
    }

    public static void trackHandGuideShow() {
        topic.a("hand_guide_show");
    }

    public static void trackRedPacketGuideClick() {
        topic.a("redpacket_guide_click");
    }
}
