package com.lorvetix.cn.common.http.api.bean;

/**
 * Only the reply's code and message are read.
 */
public class NewsTimerRewardBean extends BaseBean<Object> {
}
