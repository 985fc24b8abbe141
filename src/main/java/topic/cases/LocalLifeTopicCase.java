/*
 * Applies topic changes by dropping the ids of removed topics and then saving the newly pushed
 * topics, both through storage methods inherited from the base class. It also reports the status
 * of a named remote resource from its JSON and gives a fixed case name. The case reports itself as
 * disabled.
 */
package topic.cases;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import net.vallara.autopilot.annotation.Database;
import net.vallara.autopilot.annotation.DatabaseName;
import net.vallara.autopilot.annotation.Model;
import net.vallara.autopilot.core.serviceManager.model.base.baseTopicCase.TopicCaseRemoteResourceStatus;

import sdk.app.core.engine.service.event.topic.change.TopicChangeListener;
import sdk.app.core.engine.service.event.topic.change.data.TopicChangeData;
import sdk.app.core.util.CollectionUtils;
import sdk.app.core.util.RemoteResourceUtils;

/**
 * Topic case for local lifetime topics; it is not enabled.
 */
@Database(dbPrefix = DatabaseName.Config)
@Model
public final class LocalLifeTopicCase extends TopicCaseBase implements TopicChangeListener {

  @Override public TopicCaseRemoteResourceStatus getRemoteStatus(@NonNull final String resourceName, @NonNull JsonObject jsonObject) {
    return RemoteResourceUtils.getStatus(TAG, resourceName, jsonObject);
  }

  @Override public void onTopicsChanged(TopicChangeData opsTopicChangeData) {
    // Removals are applied before new topics are saved. Each step does nothing when its list is
    // empty.
    archiveTopics(opsTopicChangeData);
    updateTopics(opsTopicChangeData);
  }

  public final void archiveTopics(TopicChangeData opsTopicChangeData) {
    if(!CollectionUtils.isEmpty(opsTopicChangeData.getRemovedTopicIds())) {
      removeTopics(opsTopicChangeData.getRemovedTopicIds());
    }
  }

  public final void updateTopics(TopicChangeData opsTopicChangeData) {
    if(!CollectionUtils.isEmpty(opsTopicChangeData.getNewTopics())) {
      saveTopics(opsTopicChangeData.getNewTopics());
    }
  }

  @Override public boolean isEnabled() {
    // The value is fixed; onTopicsChanged does not consult it, so this case still handles changes
    // whenever it is called.
    return false;
  }

  @Override public String getTopicCaseName() {
    return "LOCAL_LIFE_TIMETOPIC_CASE";
  }
}
