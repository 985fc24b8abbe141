/*
 * Parses a reply of per-feature remaining daily counts; DataBean holds six independent int
 * counters taken straight from the JSON, with nothing computed here.
 */
package com.lorvetix.cn.common.http.api.bean;

/**
 * How many times each limited feature can still be used today.
 */
public class LimitTimesBean extends BaseBean<LimitTimesBean.DataBean> {
    public static class DataBean {
        /**
         * A counter whose key is missing stays 0, the same as one whose allowance is used up; this
         * bean never decrements them.
         */
        public int last_box_times;
        public int last_coin_buy_times;
        public int last_prop_times;
        public int last_free_update_times;
        public int last_news_list_times;
        public int last_news_timer_times;

        public int getLast_box_times() {
            return last_box_times;
        }

        public int getLast_coin_buy_times() {
            return last_coin_buy_times;
        }

        public int getLast_prop_times() {
            return last_prop_times;
        }

        public int getLast_free_update_times() {
            return last_free_update_times;
        }

        public int getLast_news_list_times() {
            return last_news_list_times;
        }

        public int getLast_news_timer_times() {
            return last_news_timer_times;
        }
    }
}
