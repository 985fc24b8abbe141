package com.lorvetix.cn.common.http.api.bean;

/**
 * The bonus dog's progress after an ad event was counted.
 */
public class ReportAdShowBonusDogBean extends BaseBean<ReportAdShowBonusDogBean.DataBean> {
    public static class DataBean {
        public float bonus_dog_progress;

        public float getBonus_dog_progress() {
            return bonus_dog_progress;
        }
    }
}
