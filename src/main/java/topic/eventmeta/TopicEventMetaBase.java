package topic.eventmeta;

import androidx.annotation.Nullable;

import app.service.Service;
import sdk.app.core.engine.service.event.topic.change.TopicChangeListener;

/**
 * TopicEventMetaBase is the base class of TopicEventMetaModel.
 */
public abstract class TopicEventMetaBase extends Service implements TopicChangeListener {
  /**
   * Get the corresponding TopicEventMeta of the given topic.
   *
   * @param topicId The topic to be queried
   * @return The corresponding TopicEventMeta
   */
  @Nullable public abstract TopicEventMeta getMeta(String topicId);
}
