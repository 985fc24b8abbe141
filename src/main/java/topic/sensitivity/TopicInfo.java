/*
 * Immutable holder of a topic's id, type, name, optional extra and spLan flag. Its only logic is
 * in the constructor, which can replace the given type, so getType may differ from the type passed
 * in.
 */
package topic.sensitivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.vallara.autopilot.core.serviceManager.model.shared.topicMeta.TopicType;

/**
 * This class is the model of Topic
 */
public final class TopicInfo {
    public final String topicId;
    public final TopicType type;
    public final String topicName;
    @Nullable
    public final TopicExtra extra;
    public final boolean spLan;

    public TopicInfo(@NonNull final String topicId, TopicType type, @NonNull final String topicName, @Nullable final TopicExtra extra, final boolean spLan) {
        this.topicId = topicId;
        // ONE_TIME topics whose id starts with "topic-rp" are treated as RTOT_POPUP.
        if (type == TopicType.ONE_TIME && topicId.startsWith("topic-rp")) {
            this.type = TopicType.RTOT_POPUP;
        } else {
            // Every other type is kept exactly as passed.
            this.type = type;
        }
        this.topicName = topicName;
        this.extra = extra;
        this.spLan = spLan;
    }

    @NonNull
    public String getTopicId() {
        return topicId;
    }

    @NonNull
    public String getTopicName() {
        return topicName;
    }

    @Nullable
    public TopicExtra getExtra() {
        return extra;
    }

    @NonNull
    public TopicType getType() {
        return type;
    }

    public boolean isSpLan() {
        return spLan;
    }

    @Override
    public String toString() {
        // The extra is not printed, and type.getName() needs a non-null type.
        return "TopicId:" + topicId + "\nTopicType:" + type.getName() + "\nTopicName:" + topicName + "\nIsSpLan:" + spLan;
    }
}
