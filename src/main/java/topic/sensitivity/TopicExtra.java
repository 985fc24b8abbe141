package topic.sensitivity;

/**
 * Extra data of a topic; topics carry none yet.
 */
public final class TopicExtra {
}
