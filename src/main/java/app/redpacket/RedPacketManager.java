/*
 * Decides whether a red packet may appear and keeps its counters across sessions. Limits and
 * switches come from remote AppConfig, while counts, timestamps, values and flags are stored in
 * PrefStore. The nested RedPacketPrefs owns the storage keys: its public getters and setters
 * delegate to read or Stored methods that touch PrefStore, and the outer static methods delegate
 * again to RedPacketPrefs. canShowRedPacket applies the shared checks first, then either the
 * compose-rule path (merge count and per-level cap) or the free path (close count and time
 * interval).
 */
package app.redpacket;

import lib.base.utils.PrefStore;

import sdk.cloud.config.remote.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedPacketManager {

    /**
     * canShowRedPacket compares the close count against this value. Once the count reaches it, the
     * free red packet is disabled for good.
     */
    public static int getLockLevel() {
        return AppConfig.optInt(10, new String[]{});
    }
    public static int getRewardIsAdFree() {
        return AppConfig.getInt("Application","RedPacketProp", "RewardIsAdFree");
    }

    /**
     * Each counter has one key. Increment methods clamp a negative stored value to 0 before adding
     * one, and reset methods write 0. Defaults when unset: 3 remaining shows, target value 100,
     * total 0, free feature enabled.
     */
    public static class RedPacketPrefs {

        public static void setTotalValueStored(float totalValue) {
            saveTotalValue(totalValue);
        }

        public static void setTargetValue(int targetValue) {
            saveTargetValue(targetValue);
        }

        public static void setEndTime(String endTime) {
            saveEndTime(endTime);
        }

        public static void addNotShowAdTime() {
            addNotShowAdTimeStored();
        }

        public static int getNotShowAdTimes() {
            return readNotShowAdTimes();
        }

        public static void saveEndTime(String endTime) {
            PrefStore.getDefault().putString("pref_red_packet_end_time", endTime);
        }

        public static void saveTotalValue(float totalValue) {
            PrefStore.getDefault().putFloat("pref_red_packet_total_value", totalValue);
        }

        public static void setShowLastTimes(int showLastTimes) {
            saveShowLastTimes(showLastTimes);
        }

        public static int getTargetValue() {
            return readTargetValue();
        }

        public static void saveShowLastTimes(int times) {
            PrefStore.getDefault().putInt("red_packet_show_last_times", times);
        }

        public static String getEndTime() {
            return readEndTime();
        }

        public static void saveTargetValue(int targetValue) {
            PrefStore.getDefault().putInt("pref_red_packet_target_value", targetValue);
        }

        public static int getBottomTipTimes() {
            return readBottomTipTimes();
        }

        public static void addBottomTipTime() {
            addBottomTipTimeStored();
        }

        public static void resetBottomTipTimes() {
            resetBottomTipTimesStored();
        }

        public static void addCloseTime() {
            addCloseTimeStored();
        }

        public static void resetCloseTimes() {
            resetCloseTimesStored();
        }

        public static void recordFreeGenerateTime() {
            recordFreeGenerateTimeStored();
        }

        public static void addMergeTime() {
            addMergeTimeStored();
        }

        public static int getShowLastTimes() {
            return readShowLastTimes();
        }

        public static int getMergeTimes() {
            return readMergeTimes();
        }

        public static int getLevelShowTimes() {
            return readLevelShowTimes();
        }

        public static boolean isFreeRedPacketEnabled() {
            return readFreeRedPacketEnabled();
        }

        public static int getCloseTimes() {
            return readCloseTimes();
        }

        public static void disableFreeRedPacketFlag() {
            disableFreeRedPacket();
        }

        public static long getFreeGenerateTime() {
            return readFreeGenerateTime();
        }

        public static void resetMergeTimes() {
            resetMergeTimesStored();
        }

        public static void addLevelShowTime() {
            addLevelShowTimeStored();
        }

        public static void resetLevelShowTimes() {
            resetLevelShowTimesStored();
        }

        public static void decrementShowLastTimes() {
            decrementShowLastTimesStored();
        }

        public static float getTotalValue() {
            return readTotalValue();
        }

        public static float readTotalValue() {
            return PrefStore.getDefault().getFloat("pref_red_packet_total_value", 0f);
        }

        /**
         * A stored -5 is clamped to 0 and written back as 1.
         */
        public static void addLevelShowTimeStored() {
            int times = readLevelShowTimes();
            if (times < 0) {
                times = 0;
            }
            PrefStore.getDefault().putInt("pref_show_times_on_current_level", ++times);
        }

        /**
         * The clamp comes before the decrement, so a stored 0 is written as -1. With no saved
         * value, the default 3 is written as 2.
         */
        public static void decrementShowLastTimesStored() {
            int times = readShowLastTimes();
            if (times < 0) {
                times = 0;
            }
            PrefStore.getDefault().putInt("red_packet_show_last_times", --times);
        }

        public static int readShowLastTimes() {
            return PrefStore.getDefault().getInt("red_packet_show_last_times", 3);
        }

        public static void addMergeTimeStored() {
            int times = readMergeTimes();
            if (times < 0) {
                times = 0;
            }
            PrefStore.getDefault().putInt("red_packet_merge_times", ++times);
        }

        public static int readMergeTimes() {
            return PrefStore.getDefault().getInt("red_packet_merge_times", 0);
        }

        public static void resetMergeTimesStored() {
            PrefStore.getDefault().putInt("red_packet_merge_times", 0);
        }

        public static void addBottomTipTimeStored() {
            int times = readBottomTipTimes();
            if (times < 0) {
                times = 0;
            }
            PrefStore.getDefault().putInt("pref_show_red_packet_bottom_tip_times", ++times);
        }

        public static int readBottomTipTimes() {
            return PrefStore.getDefault().getInt("pref_show_red_packet_bottom_tip_times",
                    0);
        }

        public static void resetBottomTipTimesStored() {
            PrefStore.getDefault().putInt("pref_show_red_packet_bottom_tip_times", 0);
        }

        public static void addCloseTimeStored() {
            int times = readCloseTimes();
            if (times < 0) {
                times = 0;
            }
            PrefStore.getDefault().putInt("pref_red_packet_close_times", ++times);
        }

        public static int readCloseTimes() {
            return PrefStore.getDefault().getInt("pref_red_packet_close_times", 0);
        }

        public static int readLevelShowTimes() {
            return PrefStore.getDefault().getInt("pref_show_times_on_current_level", 0);
        }

        public static void resetCloseTimesStored() {
            PrefStore.getDefault().putInt("pref_red_packet_close_times", 0);
        }

        public static void resetLevelShowTimesStored() {
            PrefStore.getDefault().putInt("pref_show_times_on_current_level", 0);
        }

        /**
         * Stores the current wall-clock time. The free-packet interval check in canShowRedPacket
         * measures from this value.
         */
        public static void recordFreeGenerateTimeStored() {
            PrefStore.getDefault().putLong("pref_red_packet_free_generate_time", System.currentTimeMillis());
        }

        public static long readFreeGenerateTime() {
            return PrefStore.getDefault().getLong("pref_red_packet_free_generate_time", 0L);
        }

        /**
         * Writes false under this key, and readFreeRedPacketEnabled then reports the feature as
         * off. Nothing shown here writes true back.
         */
        public static void disableFreeRedPacket() {
            PrefStore.getDefault().putBoolean("pref_close_feature_free_red_packet", false);
        }

        public static boolean readFreeRedPacketEnabled() {
            // 默认可用
            return PrefStore.getDefault().getBoolean("pref_close_feature_free_red_packet", true);
        }

        public static String readEndTime() {
            return PrefStore.getDefault().getString("pref_red_packet_end_time", "");
        }

        public static int readTargetValue() {
            return PrefStore.getDefault().getInt("pref_red_packet_target_value", 100);
        }

        public static int readNotShowAdTimes() {
            return PrefStore.getDefault().getInt("red_packet_not_show_ad_times", 0);
        }

        public static void addNotShowAdTimeStored() {
            int times = readNotShowAdTimes();
            if (times < 0) {
                times = 0;
            }
            PrefStore.getDefault().putInt("red_packet_not_show_ad_times", ++times);
        }
    }

    public static void addMergeTime() {
        RedPacketPrefs.addMergeTime();
    }

    public static void addNotShowAdTime() {
        RedPacketPrefs.addNotShowAdTime();
    }

    public static int getComposeStartLevel() {
        return AppConfig.getInt("Application","RedPacketProp", "ComposeGenerateRules", "StartFromLevel");
    }

    /**
     * Each list item must be a map holding Integer values for StartLevel, EndLevel,
     * ComposePerGenerate and MaxNumEachLevel. A non-map item throws ClassCastException, and a
     * missing key unboxes null and throws NullPointerException. List order is kept, and order
     * matters because the lookups take the first match.
     */
    public static List<ComposeRule> getComposeRules() {
        List<?> list = AppConfig.getList("Application",
                "RedPacketProp",
                "ComposeGenerateRules",
                "Rules");
        List<ComposeRule> composeRules = new ArrayList<>(list.size());
        for (Object item : list) {
            Map<String,Object> ruleConfig = (Map<String,Object>)item;
            ComposeRule rule = new ComposeRule();
            rule.setStartLevel((Integer) ruleConfig.get("StartLevel"));
            rule.setEndLevel((Integer) ruleConfig.get("EndLevel"));
            rule.setComposePerGenerate((Integer) ruleConfig.get("ComposePerGenerate"));
            rule.setMaxNumEachLevel((Integer) ruleConfig.get("MaxNumEachLevel"));
            composeRules.add(rule);
        }
        return composeRules;
    }

    public static int getUpgradeStartLevel() {
        return AppConfig.getInt("Application","RedPacketProp", "UpgradeGenerateRules", "StartFromLevel");
    }

    /**
     * Clamps the stored total to the target. With target 100, 120.5 is stored as 100 and 80 is
     * stored as is.
     */
    public static void setTotalValue(float totalValue) {
        // 总值不超过目标值
        RedPacketPrefs.setTotalValueStored(totalValue > getTargetValue() ? getTargetValue() : totalValue);
    }

    public static void setTargetValue(int targetValue) {
        RedPacketPrefs. setTargetValue(targetValue);
    }

    public static void setEndTime(String endTime) {
        RedPacketPrefs.setEndTime(endTime);
    }

    public static int getNumOfSameTime() {
        return AppConfig.getInt("Application", "RedPacketProp", "NumOfSameTime");
    }

    /**
     * redPacketShowTimes is the count the caller passes for packets currently shown. It is tested
     * against both the remaining-show allowance and the same-time limit.
     */
    public static boolean canShowRedPacket(int redPacketShowTimes, int level, boolean isUpgrade, boolean useComposeRule) {

        // The master switch is checked before any counter is read.
        if (!isEnabled()) {
            return false;
        }
        // With 3 remaining shows and 3 already shown, the difference is 0, so no packet is
        // allowed.
        if (RedPacketPrefs.getShowLastTimes() - redPacketShowTimes <= 0) {
            return false;
        }
        if (redPacketShowTimes >= RedPacketManager.getNumOfSameTime()) {
            return false;
        }

        if (useComposeRule) {
            // 升级达到起始等级时直接生成
            if (isUpgrade && level >= RedPacketManager.getUpgradeStartLevel()) {
                // An upgrade at or above the upgrade start level returns true without checking the
                // merge count or the per-level cap.
                return true;
            }
            // 合成规则生成的参数
            if (level < RedPacketManager.getComposeStartLevel()) {
                // Below the compose start level, the compose path never generates a packet,
                // whether or not this is an upgrade.
                return false;
            }

            List<ComposeRule> composeRules = RedPacketManager.getComposeRules();

            // If no rule covers the level, this is 10000. The merge count would then have to reach
            // 10000 before a packet is allowed.
            int composePerTime = RedPacketManager.getComposeCount(composeRules, level);
            int mergeTimes = RedPacketPrefs.getMergeTimes();
            if (mergeTimes < composePerTime) {
                return false;
            }

            // 当前级别已出现的次数是否达到上限
            int maxUpgradeTimesEachLevel = RedPacketManager.getMaxNumEachLevel(composeRules, level);
            int showTimes = RedPacketPrefs.getLevelShowTimes();
            if (showTimes >= maxUpgradeTimesEachLevel) {
                return false;
            }
        } else {
            // 普通免费红包的生成规则
            if  ((!RedPacketPrefs.isFreeRedPacketEnabled())||!isRedPacketEnabled()) {
                // Both the stored feature flag and the remote switch must be on for the free path.
                return false;
            }
            if (level < RedPacketManager.getMinLevel()) {
                return false;
            }

            int closeTimes = RedPacketPrefs.getCloseTimes();
            // Reaching the lock level permanently flips the stored flag, so later calls stop at
            // the feature-flag check above.
            if (closeTimes >= RedPacketManager.getLockLevel()) {
                RedPacketPrefs.disableFreeRedPacketFlag();
                return false;
            }

            long lastFreeGenerate = RedPacketPrefs.getFreeGenerateTime();
            int freeRedPacketInterval = RedPacketManager.getRedPacketIntervalSeconds();
            long curTime = System.currentTimeMillis();
            // The interval is in seconds, so a value of 120 needs 120,000 ms since the last
            // recorded generation. The default stored time of 0 lets the first check pass.
            if (curTime - lastFreeGenerate < (freeRedPacketInterval*1000)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the cap from the first rule whose inclusive range contains the level. If ranges
     * overlap, the earlier rule wins. If no rule matches, it returns 10000.
     */
    public static int getMaxNumEachLevel(List<ComposeRule> composeRules, int level) {
        for(ComposeRule rule: composeRules) {
            if (level >= rule.getStartLevel() && level <= rule.getEndLevel()) {
                return rule.getMaxNumEachLevel();
            }
        }
        return 10000;
    }

    /**
     * Matches rules the same way as getMaxNumEachLevel: the first inclusive range that contains
     * the level wins, and 10000 is returned when none does.
     */
    public static int getComposeCount(List<ComposeRule> composeRules, int level) {
        for(ComposeRule rule: composeRules) {
            if (level >= rule.getStartLevel() && level <= rule.getEndLevel()) {
                return rule.getComposePerGenerate();
            }
        }
        return 10000;
    }

    /**
     * Called with 120. canShowRedPacket multiplies the result by 1000 to get milliseconds.
     */
    public static int getRedPacketIntervalSeconds() {
        return AppConfig.optInt(120, new String[]{});
    }

    /**
     * Called with 8. On the free path, levels below this value never get a packet.
     */
    public static int getMinLevel() {
        return AppConfig.optInt(8, new String[]{});
    }

    public static boolean isRedPacketEnabled() {
        return AppConfig.optBoolean(true, new String[]{});
    }

    public static int getNotShowAdTimes() {
        return RedPacketPrefs.getNotShowAdTimes();
    }

    public static int getBottomTipTimes() {
        return RedPacketPrefs.getBottomTipTimes();
    }

    public static void addBottomTipTime() {
        RedPacketPrefs.addBottomTipTime();
    }

    public static String getEndTime() {
        return RedPacketPrefs.getEndTime();
    }

    public static void setShowLastTimes(int showLastTimes) {
        RedPacketPrefs.setShowLastTimes(showLastTimes);
    }

    public static int getTargetValue() {
        return RedPacketPrefs.getTargetValue();
    }

    public static void resetBottomTipTimes() {
        RedPacketPrefs.resetBottomTipTimes();
    }

    public static void addCloseTime() {
        RedPacketPrefs.addCloseTime();
    }

    public static void resetCloseTimes() {
        RedPacketPrefs.resetCloseTimes();
    }

    public static void recordFreeGenerateTime() {
        RedPacketPrefs.recordFreeGenerateTime();
    }

    public static void resetMergeTimes() {
        RedPacketPrefs.resetMergeTimes();
    }

    public static void addLevelShowTime() {
        RedPacketPrefs.addLevelShowTime();
    }

    public static void resetLevelShowTimes() {
        RedPacketPrefs.resetLevelShowTimes();
    }

    public static void decrementShowLastTimes() {
        RedPacketPrefs.decrementShowLastTimes();
    }

    public static float getTotalValue() {
        return RedPacketPrefs.getTotalValue();
    }

    /**
     * canShowRedPacket checks this switch first, so false blocks both paths.
     */
    public static boolean isEnabled() {
        return AppConfig.getBoolean(new String[]{});
    }
}
