/*
 * Holds the data of the top-level upgrade reply, which FarmActivity.upgradeTopDog reads.
 * highest_level goes to setCurrentLevel, which stores it only if it is above the stored level. The
 * event id, reward value, coin total and bonus-dog progress go, in that order, to the upgrade
 * dialog's updateReward.
 */
package com.lorvetix.cn.common.http.api.bean;

/**
 * A new highest level: its reward (event id, value, coin total) and the bonus-dog progress.
 */
public class UpgradeHighestPigBean extends BaseBean<UpgradeHighestPigBean.DataBean> {
    public static class DataBean {
        public String event_id;
        public double reward_value;
        public int total_coin_value;
        public int highest_level;
        public float bonus_dog_progress;

        public String getEvent_id() {
            return event_id;
        }

        public double getReward_value() {
            return reward_value;
        }

        public int getTotal_coin_value() {
            return total_coin_value;
        }

        public int getHighest_level() {
            return highest_level;
        }

        public float getBonus_dog_progress() {
            return bonus_dog_progress;
        }
    }
}
