package topic.eventmeta;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * TopicEventMeta is the model of a topic and its event names.
 */

public final class TopicEventMeta {
  public final String topicId;
  public final List<String> eventNames;

  /**
   * The list is kept as given, so later changes to the caller's list show through eventNames.
   */
  public TopicEventMeta(@NonNull final String topicId, @NonNull final List<String> eventNames) {
    this.topicId = topicId;
    this.eventNames = eventNames;
  }

  @NonNull public List<String> getEventNames() {
    return eventNames;
  }

  @NonNull public String getTopicId() {
    return topicId;
  }
}
