/*
 * Parses the status reply down to one list of grade and price pairs; the list is null when its key
 * is missing, and each grade comes from its entry, not its position.
 */
package com.lorvetix.cn.common.http.api.bean;

import java.util.List;

/**
 * The user's status; store_info_list holds the current store price of each grade.
 */
public class PigStatusBean extends BaseBean<PigStatusBean.DataBean> {
    public static class DataBean {
        public List<StoreInfoListBean> store_info_list;

        public List<StoreInfoListBean> getStore_info_list() {
            return store_info_list;
        }

        public static class StoreInfoListBean {
            public int grade;
            public double price;

            public int getGrade() {
                return grade;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
