package com.lorvetix.cn.common.http.api.bean;

/**
 * A pig bought with coins: its level and the coins left.
 */
public class BuyPigByCoinBean extends BaseBean<BuyPigByCoinBean.DataBean> {
    public static class DataBean {
        public int dog_level;
        public int total_coin_value;

        public int getDog_level() {
            return dog_level;
        }

        public int getTotal_coin_value() {
            return total_coin_value;
        }
    }
}
