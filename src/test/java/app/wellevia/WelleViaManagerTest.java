/*
 * Checks that WelleViaManager stays disabled even when the lock switch topic in the shared
 * LocalConfig map is on, and that three features carry their locked levels from config.
 */
package app.wellevia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import app.config.LockScreenConfig;
import app.config2.LocalConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelleViaManagerTest {

    @Test
    public void locksStayOffThroughTheEmptyPathAndTheLockedLevelsComeFromConfig() {
        LocalConfig.ensureInitialized();
        Map<String, Object> topics = (Map<String, Object>) LocalConfig.configMap.get("Topics");
        // Turning the switch on shows that the manager's answer does not follow the switch.
        topics.put("topic-7jkljoc8a", Collections.singletonMap("lock_switch", true));
        try {
            assertTrue(LockScreenConfig.isLockSwitchOn());
            assertFalse(WelleViaManager.isWelleViaEnabled());
        } finally {
            // Removed in finally, so the added topic does not carry over to later tests that read
            // the same map.
            topics.remove("topic-7jkljoc8a");
        }
        assertEquals(4, WelleViaManager.findLuckyDrawFeature().getLevel());
        assertEquals(6, WelleViaManager.findTreasureFeature().getLevel());
        assertEquals(8, WelleViaManager.findRedPacketRainFeature().getLevel());
    }
}
