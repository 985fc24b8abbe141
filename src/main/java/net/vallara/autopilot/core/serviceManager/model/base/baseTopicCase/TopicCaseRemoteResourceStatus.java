package net.vallara.autopilot.core.serviceManager.model.base.baseTopicCase;

/**
 * Whether a topic's remote config carries a resource.
 */
public enum TopicCaseRemoteResourceStatus {
    NOT_EXIST,
    EXIST
}
