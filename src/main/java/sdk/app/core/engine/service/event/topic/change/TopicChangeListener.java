package sdk.app.core.engine.service.event.topic.change;

import sdk.app.core.engine.service.event.topic.change.data.TopicChangeData;

/**
 * Told when the set of topics changes.
 */
public interface TopicChangeListener {
    void onTopicsChanged(TopicChangeData changeData);
}
