package topic.sensitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import sdk.app.core.engine.service.event.topic.change.data.TopicChangeData;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SensitivityTopicIdMgrTest {

    @Test
    public void variationNamesPointAtTheirTopicUntilThatTopicIsRemoved() {
        SensitivityTopicIdMgr mgr = new SensitivityTopicIdMgr(RuntimeEnvironment.getApplication());
        Map<String, String> pushed = new HashMap<>();
        pushed.put("topic-a", "coins");
        pushed.put("topic-b", "speed");
        mgr.sync(new TopicChangeData(null, null, null, pushed));
        assertEquals("topic-a", mgr.getTopicId("coins"));

        // A removal matches the stored topic id; a topic removed and pushed again in one change stays.
        mgr.sync(new TopicChangeData(Arrays.asList("topic-a", "topic-b"), null, null,
                Collections.singletonMap("topic-b", "speed")));
        assertEquals("", mgr.getTopicId("coins"));
        assertEquals("topic-b", mgr.getTopicId("speed"));
    }
}
