/*
 * Adds no members to AbstractTopicCase; the local-life case extends it.
 */
package topic.cases;

import sdk.app.core.engine.service.model.base.topiccase.AbstractTopicCase;

public abstract class TopicCaseBase extends AbstractTopicCase {
}
