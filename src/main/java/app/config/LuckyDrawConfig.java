/*
 * A single shared instance reads the lucky-draw popup settings from one config session and logs
 * show and click events to it. Its getters and trackers are instance methods, reached through
 * instance.
 */
package app.config;

import adkit.session.SessionTracker;
import tracking.EventTracker;

import org.jetbrains.annotations.NotNull;

public final class LuckyDrawConfig {

    public static final LuckyDrawConfig instance;

    @NotNull
    public static final EventTracker topic;

    static {
        instance = new LuckyDrawConfig();
        topic = SessionTracker.getInstance().getSession("topic-7m305nvt6");
    }

    public final int getPopupCaseId() {
        // Fallback is 1; a stored 2.7 yields case 2.
        double caseId = topic.getDouble("luckydraw_popup_case", 1);
        String log = "caseId = " + caseId;
        return (int) caseId;
    }

    public final boolean isPopupEnabled() {
        boolean result = topic.getBoolean("popup_enabled", false);
        String log = "popup_enable = " + result;
        return result;
    }

    public final boolean isNewStyle() {
        boolean newStyle = topic.getBoolean("new_type", false);
        String log = "isNewStyle = " + newStyle;
        return newStyle;
    }

    public final void trackLuckyDrawShowMain() {
        // The popup case is read before logging, but the event carries only its name.
        this.getPopupCaseId();
        topic.logEvent("luckydraw_show");
    }

    public final void trackLuckyDrawClick() {
        this.getPopupCaseId();
        topic.logEvent("luckydraw_click");
    }

    public final void trackMainPageLuckyDrawClick() {
        getPopupCaseId();
        topic.logEvent("mainpage_luckydraw_click");
    }
}
