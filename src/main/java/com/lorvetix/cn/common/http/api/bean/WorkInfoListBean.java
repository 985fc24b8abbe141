/*
 * Holds the data of the treasure-work list reply, which FarmActivity.loadWorks hands to the
 * treasure adapter. Each entry gives a work's id, name, run length, status, remaining runs and
 * reward. The start, finish and collect callbacks pass an entry back, and the server requests use
 * its id.
 */
package com.lorvetix.cn.common.http.api.bean;

import java.util.List;

/**
 * The treasure works and the state of each.
 */
public class WorkInfoListBean extends BaseBean<WorkInfoListBean.DataBean> {
    public static class DataBean {
        public List<WorkListBean> work_list;

        public List<WorkListBean> getWork_list() {
            return work_list;
        }

        public static class WorkListBean {
            /** 1 to 5. */
            public int id;
            public String name;
            /** Seconds a run takes. */
            public int need_work_time;
            /** 1 available, 2 working, 3 finished. */
            public int status;
            /**
             * How many runs the server still allows; the status field is kept separately.
             */
            public int remain_times;
            /**
             * Read together with reward_type below, so the same number can be coins or jewels.
             */
            public double reward_value;
            /** 1 coin, 2 jewel. */
            public int reward_type;
            /** Seconds worked so far. */
            public int last_time;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getNeed_work_time() {
                return need_work_time;
            }

            public int getStatus() {
                return status;
            }

            public int getRemain_times() {
                return remain_times;
            }

            public double getReward_value() {
                return reward_value;
            }

            public int getReward_type() {
                return reward_type;
            }

            public int getLast_time() {
                return last_time;
            }

            /**
             * The only setter in these beans, so last_time is the one field that can change on the
             * client between list reloads.
             */
            public void setLast_time(int last_time) {
                this.last_time = last_time;
            }
        }
    }
}
