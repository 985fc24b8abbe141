package com.lorvetix.cn.news.bean;

import java.util.List;

/**
 * What a news row shows of one article.
 */
public interface IFeedBean {
    boolean isStick();

    String getTitle();

    String getSource();

    int getCommentCount();

    /** Seconds since the epoch. */
    long getPublishTime();

    List<String> getCoverImageList();

    String getArticleUrl();
}
