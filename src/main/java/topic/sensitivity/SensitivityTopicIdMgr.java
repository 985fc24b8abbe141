/*
 * Maps variation names to topic ids in a private SharedPreferences file, with each entry keyed by
 * variation name and holding the topic id. sync applies a topic change by first deleting the
 * entries whose value is a removed topic id, then writing the pushed pairs. getTopicId reads by
 * variation name and returns an empty string when nothing is stored.
 */
package topic.sensitivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import sdk.app.core.engine.service.event.topic.change.data.TopicChangeData;
import sdk.app.core.util.DebugUtils;
import sdk.app.core.util.LogUtils;

public class SensitivityTopicIdMgr {
  private static final String PREFS_AUTOPILOT_SENSITIVITY_TOPIC_ID = "PREFS_AUTOPILOT_SENSITIVITY_TOPIC_ID";

  @NonNull public final Context context;

  public SensitivityTopicIdMgr(@NonNull final Context context) {
    this.context = context;
  }

  public final SharedPreferences getPrefs() {
    return context.getSharedPreferences(PREFS_AUTOPILOT_SENSITIVITY_TOPIC_ID, Context.MODE_PRIVATE);
  }

  public String getTopicId(final String variationName) {
    return getPrefs().getString(variationName, "");
  }

  public void sync(@NonNull final TopicChangeData opsTopicChangeData) {
    // Remove archived topics
    List<String> removedTopicNames = opsTopicChangeData.getRemovedTopicIds();
    // Removal comes before saving, so an id that is both removed and re-pushed stays stored under
    // its new variation name.
    if (removedTopicNames != null && removedTopicNames.size() > 0) {
      removeTopicIds(removedTopicNames);
    }
    // Add newly pushed topics
    Map<String, String> pushedTopicMap = opsTopicChangeData.getVariationNames();
    if (pushedTopicMap != null && pushedTopicMap.size() > 0) {
      saveTopicIds(pushedTopicMap);
    }
  }

  public final void removeTopicIds(@NonNull List<String> removedTopicNames) {
    SharedPreferences.Editor editor = getPrefs().edit();
    // Entries are keyed by variation name, so removal scans the values: varA=t1 is deleted when t1
    // is in the list. Non-string values are skipped.
    for (Map.Entry<String, ?> it : getPrefs().getAll().entrySet()) {
      Object value = it.getValue();
      if (value instanceof String) {
        if (removedTopicNames.contains(value)) {
          editor.remove(it.getKey());
        }
      }
    }
    editor.apply();
  }

  public final void saveTopicIds(@NonNull Map<String, String> pushedTopicMap) {
    SharedPreferences.Editor editor = getPrefs().edit();
    // The pushed map runs from topic id to variation name, and it is stored reversed.
    for (Map.Entry<String, String> it : pushedTopicMap.entrySet()) {
      if (DebugUtils.isDebugEnabled(context)) {
        // warn when the variation name is already stored for another topic
        String savedValue = getPrefs().getString(it.getValue(), "");
        // The check reads committed prefs, not the edits still pending in this editor, so two
        // clashing pairs in the same map are not reported.
        if (!TextUtils.isEmpty(savedValue) && !savedValue.equals(it.getKey())) {
          LogUtils.log(context, "SensitivityTopicIdMgrSensitivityTopic " + savedValue + " and " + it.getKey() + " have the same variation name.");
        }
      }
      // A later topic with the same variation name overwrites the earlier entry.
      editor.putString(it.getValue(), it.getKey());
    }
    editor.apply();
  }
}
