/*
 * Holds the data of the level-task list reply: a list of tasks, each with an id, a level name, a
 * claim status and a reward given as a type code plus a value.
 */
package com.lorvetix.cn.common.http.api.bean;

import java.util.List;

/**
 * The level tasks, in level order.
 */
public class TaskListBean extends BaseBean<TaskListBean.DataBean> {
    public static class DataBean {
        public List<GameTasksBean> game_tasks;

        public List<GameTasksBean> getGame_tasks() {
            return game_tasks;
        }

        public static class GameTasksBean {
            public int id;
            /** The level as text, for example "Lv12". */
            public String name;
            /** 1 not reached, 2 reached, 3 reward claimed. */
            public int status;
            /**
             * Says what kind of reward reward_value is; this class does not define the codes.
             */
            public int reward_type;
            /**
             * A double, so a reward can have a fractional part.
             */
            public double reward_value;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public int getReward_type() {
                return reward_type;
            }

            public double getReward_value() {
                return reward_value;
            }
        }
    }
}
