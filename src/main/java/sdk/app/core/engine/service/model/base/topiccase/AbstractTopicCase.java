/*
 * Base service for a topic case: subclasses say whether it is enabled, give its name and judge
 * whether a remote config holds a resource, while this class stores and drops the case's TopicInfo
 * entries in the Service cache under their topic ids.
 */
package sdk.app.core.engine.service.model.base.topiccase;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import java.util.List;

import app.service.Service;
import net.vallara.autopilot.core.serviceManager.model.base.baseTopicCase.TopicCaseRemoteResourceStatus;
import topic.sensitivity.TopicInfo;

/**
 * Base of the topic cases. The case's topics are kept in the service cache, keyed by topic id.
 */
public abstract class AbstractTopicCase extends Service {

    public abstract TopicCaseRemoteResourceStatus getRemoteStatus(@NonNull String resourceName, @NonNull JsonObject remoteConfig);

    public abstract boolean isEnabled();

    public abstract String getTopicCaseName();

    public void removeTopics(List<String> topicIds) {
        // Each id is removed on its own; an empty list changes nothing.
        for (String topicId : topicIds) {
            removeCache(topicId);
        }
    }

    public void saveTopics(List<TopicInfo> topics) {
        for (TopicInfo topic : topics) {
            putCache(topic.getTopicId(), topic);
        }
    }
}
