package sdk.app.core.engine.service.event.topic.change.data;

import java.util.List;
import java.util.Map;

import topic.eventmeta.TopicEventMeta;
import topic.sensitivity.TopicInfo;

/**
 * One change of the topics: ids removed, topics added, their event metas and the variation names
 * (keyed by topic id). Any part may be null.
 */
public final class TopicChangeData {
    private final List<String> removedTopicIds;
    private final List<TopicInfo> newTopics;
    private final List<TopicEventMeta> topicEventMetas;
    private final Map<String, String> variationNames;

    public TopicChangeData(List<String> removedTopicIds, List<TopicInfo> newTopics, List<TopicEventMeta> topicEventMetas, Map<String, String> variationNames) {
        this.removedTopicIds = removedTopicIds;
        this.newTopics = newTopics;
        this.topicEventMetas = topicEventMetas;
        this.variationNames = variationNames;
    }

    public List<String> getRemovedTopicIds() {
        return removedTopicIds;
    }

    public List<TopicInfo> getNewTopics() {
        return newTopics;
    }

    public List<TopicEventMeta> getTopicEventMetas() {
        return topicEventMetas;
    }

    public Map<String, String> getVariationNames() {
        return variationNames;
    }
}
