/*
 * Exercises RedPacketManager's static rules and counters against the bundled config. The first
 * test reads the two compose rules. A level inside a rule's range gets that rule's values, and a
 * level outside every range gets 10000. The second test walks the stored counters and caps through
 * RedPacketPrefs and confirms the feature gate stays shut.
 */
package app.redpacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RedPacketManagerTest {

    @Test
    public void composeRulesFromConfigPickTheLevelsRangeElseNoLimit() {
        List<ComposeRule> rules = RedPacketManager.getComposeRules();
        assertEquals(2, rules.size());
        // Levels 20 and 21 get different counts (10, then 20), so the edge between the two ranges
        // lies between them.
        assertEquals(10, RedPacketManager.getComposeCount(rules, 20));
        assertEquals(20, RedPacketManager.getComposeCount(rules, 21));
        // Level 50 is still inside a range and gets a per-level maximum of 2.
        assertEquals(2, RedPacketManager.getMaxNumEachLevel(rules, 50));
        // Levels 4 and 51 lie outside both ranges and get 10000, the no-limit value.
        assertEquals(10000, RedPacketManager.getComposeCount(rules, 4));
        assertEquals(10000, RedPacketManager.getMaxNumEachLevel(rules, 51));
    }

    @Test
    public void countersAndCapsAndTheGateClosedByTheEmptyPath() {
        // The counters live in stored preferences that persist between calls, so the test resets
        // them before counting.
        RedPacketManager.resetMergeTimes();
        RedPacketManager.addMergeTime();
        RedPacketManager.addMergeTime();
        assertEquals(2, RedPacketManager.RedPacketPrefs.getMergeTimes());
        RedPacketManager.resetMergeTimes();
        assertEquals(0, RedPacketManager.RedPacketPrefs.getMergeTimes());

        // Show times left fall by one per show; shows on the level count up.
        RedPacketManager.setShowLastTimes(3);
        RedPacketManager.decrementShowLastTimes();
        assertEquals(2, RedPacketManager.RedPacketPrefs.getShowLastTimes());
        RedPacketManager.resetLevelShowTimes();
        RedPacketManager.addLevelShowTime();
        assertEquals(1, RedPacketManager.RedPacketPrefs.getLevelShowTimes());

        // The total never passes the target.
        RedPacketManager.setTargetValue(100);
        // 150 is above the target of 100 and is clamped to 100; 40 is below the target and kept as
        // is.
        RedPacketManager.setTotalValue(150f);
        assertEquals(100f, RedPacketManager.getTotalValue(), 0f);
        RedPacketManager.setTotalValue(40f);
        assertEquals(40f, RedPacketManager.getTotalValue(), 0f);

        // An upgrade past UpgradeGenerateRules/StartFromLevel would drop one, but isEnabled reads
        // an empty path, so nothing shows.
        assertFalse(RedPacketManager.isEnabled());
        assertFalse(RedPacketManager.canShowRedPacket(0, 30, true, true));
    }
}
