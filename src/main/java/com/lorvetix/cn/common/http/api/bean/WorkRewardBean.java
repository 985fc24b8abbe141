/*
 * Holds the data of the reply to collecting a finished treasure work. FarmActivity.onCollectReward
 * passes the type, value and coin total to grantReward, and the event id to the reward dialog.
 */
package com.lorvetix.cn.common.http.api.bean;

/**
 * The reward of a finished treasure work.
 */
public class WorkRewardBean extends BaseBean<WorkRewardBean.DataBean> {
    public static class DataBean {
        public String event_id;
        public int reward_type;
        public double reward_value;
        public int total_coin_value;

        public String getEvent_id() {
            return event_id;
        }

        public int getReward_type() {
            return reward_type;
        }

        public double getReward_value() {
            return reward_value;
        }

        public int getTotal_coin_value() {
            return total_coin_value;
        }
    }
}
