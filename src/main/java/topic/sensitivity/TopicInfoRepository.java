package topic.sensitivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.vallara.autopilot.core.serviceManager.model.shared.topicMeta.TopicType;

import sdk.app.core.engine.db.DatabaseModel;
import app.service.Service;
import sdk.app.core.engine.service.event.topic.change.TopicChangeListener;

/**
 * Base class of the topic info store.
 */
public abstract class TopicInfoRepository extends Service implements DatabaseModel, TopicChangeListener {
    /**
     * Get the topics whose type is equal to the requested one
     * @param type the type want to filter
     * @return topics
     */
    @NonNull
    public abstract List<TopicInfo> listByType(TopicType type);

    /**
     * Never returns null, even for an unknown topic id.
     */
    @NonNull
    public abstract String getTopicName(String topicId);

    /**
     * May return null when no topic is stored for the id.
     */
    @Nullable
    public abstract TopicInfo getTopic(String topicId);

    /**
     * Never returns null; an empty store gives an empty list.
     */
    @NonNull
    public abstract List<TopicInfo> listAll();
}
