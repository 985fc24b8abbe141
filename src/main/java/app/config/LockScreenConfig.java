/*
 * Reads the lock-screen switch from its own config session, and logs clicks on the lucky-draw,
 * treasure and red-packet entries there.
 */
package app.config;

import adkit.session.SessionTracker;
import tracking.EventTracker;

public class LockScreenConfig {

    public static EventTracker topic;

    static {
        topic = SessionTracker.getInstance().getSession("topic-7jkljoc8a");
    }

    public static boolean isLockSwitchOn() {
        // Off when the session has no value.
        return topic.getBoolean("lock_switch", false);
    }

    public static void trackLockClickLuckyDraw() {
        topic.logEvent("lock_click_luckydraw");
    }

    public static void trackLockClickTreasure() {
        topic.logEvent("lock_click_treasure");
    }

    public static void trackLockClickRedPacket() {
        topic.logEvent("lock_click_redpacket");
    }

}
