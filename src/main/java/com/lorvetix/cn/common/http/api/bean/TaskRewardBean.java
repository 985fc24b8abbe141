/*
 * Holds the data of a task-reward reply: the event id of the grant, the reward as a double and the
 * coin balance once the reward is counted.
 */
package com.lorvetix.cn.common.http.api.bean;

/**
 * A claimed task reward and the coin balance after it.
 */
public class TaskRewardBean extends BaseBean<TaskRewardBean.DataBean> {
    public static class DataBean {
        public String event_id;
        public double reward_value;
        /**
         * An int, while reward_value is a double.
         */
        public int current_coin_value;

        public String getEvent_id() {
            return event_id;
        }

        public double getReward_value() {
            return reward_value;
        }

        public int getCurrent_coin_value() {
            return current_coin_value;
        }
    }
}
