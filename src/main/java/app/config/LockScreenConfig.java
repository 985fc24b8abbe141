package app.config;

import g.a.c.g_2;
import g.a.c.i_2;

public class LockScreenConfig {

    /**
     * Looked up once in the static initializer, then shared by all methods.
     */
    public static i_2 topic;

    static {
        topic = g_2.f().a("topic-7jkljoc8a");
    }

    public static boolean isLockSwitchOn() {
        return topic.getBoolean("lock_switch", false);
    }

    public static void trackLockClickLuckyDraw() {
        topic.a("lock_click_luckydraw");
    }

    public static void trackLockClickTreasure() {
        topic.a("lock_click_treasure");
    }

    public static void trackLockClickRedPacket() {
        topic.a("lock_click_redpacket");
    }

}
