package com.lorvetix.cn.news.bean;

import com.lorvetix.cn.common.http.api.bean.BaseBean;

import java.util.List;

/**
 * One page of news. The news server puts the articles beside code and message, not in data.
 */
public class NewsFeedBean extends BaseBean<Object> {
    public List<NewsFeedItemBean> items;

    public List<NewsFeedItemBean> getItems() {
        return items;
    }
}
