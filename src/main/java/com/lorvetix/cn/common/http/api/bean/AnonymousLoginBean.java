package com.lorvetix.cn.common.http.api.bean;

/**
 * A login reply: the token later calls send as X-Dog-Token, and the user id.
 */
public class AnonymousLoginBean extends BaseBean<AnonymousLoginBean.DataBean> {
    public static class DataBean {
        public String token;
        public String user_id;

        public String getToken() {
            return token;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
