/*
 * Reads whether the play guide is on and which case it uses from one config session. It logs shows
 * of the red-packet and hand guides, and clicks on the red-packet guide.
 */
package app.config;

import adkit.session.SessionTracker;
import tracking.EventTracker;

public class PlayGuideConfig {

    public static EventTracker topic;

    static {
        topic = SessionTracker.getInstance().getSession("topic-7lhqm2lip");
    }

    //新配置开关
    public static boolean isPlayGuideSwitchOn() {
        // Falls back to on when the session has no value.
        boolean isOn = topic.getBoolean("play_guide_switch", true);
        String log = "isNewPlayGuide: isNewPlayGuide = " + isOn;
        return isOn;
    }

    public static int getPlayGuideCase() {
        // Fallback case is 1, with fractions truncated.
        int playGuideCase = (int) topic.getDouble("play_guide_case", 1.0);
        String log = "getPlayGuideCase: playGuideCase = " + playGuideCase;
        return playGuideCase;
    }

    public static void trackRedPacketGuideShow() {
        topic.logEvent("redpacket_guide_show");
    }

    public static void trackHandGuideShow() {
        topic.logEvent("hand_guide_show");
    }

    public static void trackRedPacketGuideClick() {
        topic.logEvent("redpacket_guide_click");
    }
}
