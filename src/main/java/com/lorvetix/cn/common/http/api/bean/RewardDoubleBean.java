package com.lorvetix.cn.common.http.api.bean;

/**
 * The coin total after a doubled reward was added.
 */
public class RewardDoubleBean extends BaseBean<RewardDoubleBean.DataBean> {
    public static class DataBean {
        public int total_coin_value;

        public int getTotal_coin_value() {
            return total_coin_value;
        }
    }
}
