package net.vallara.autopilot.core.serviceManager.model.shared.topicMeta;

import java.util.Locale;

/**
 * The kinds of topic.
 */
public enum TopicType {
    ONE_TIME,
    RTOT_POPUP;

    /**
     * The lower-case name, e.g. one_time.
     */
    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
