/*
 * Decides whether a remote config holds a named resource and logs the result under the caller's
 * tag.
 */
package sdk.app.core.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.vallara.autopilot.core.serviceManager.model.base.baseTopicCase.TopicCaseRemoteResourceStatus;

public final class RemoteResourceUtils {

    /**
     * EXIST when the remote config holds a non-null value under the resource name.
     */
    public static TopicCaseRemoteResourceStatus getStatus(String tag, String resourceName, JsonObject remoteConfig) {
        JsonElement resource = remoteConfig.get(resourceName);
        // JSON null counts as missing, so {"a": null} gives NOT_EXIST for "a", while any other
        // value, even false or 0, gives EXIST.
        TopicCaseRemoteResourceStatus status = resource == null || resource.isJsonNull() ? TopicCaseRemoteResourceStatus.NOT_EXIST : TopicCaseRemoteResourceStatus.EXIST;
        LogUtils.log(tag, "remote resource " + resourceName + ": " + status);
        return status;
    }
}
