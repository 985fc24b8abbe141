package com.lorvetix.cn.news.bean;

import java.util.List;

/**
 * One article of a news page; the field names are the JSON keys.
 */
public class NewsFeedItemBean implements IFeedBean {
    /** 2 one image on the right, 3 three images; other types are not shown. */
    public int newsType;
    public boolean stick;
    public String title;
    public String source;
    public int commentCount;
    public long publishTime;
    public List<String> coverImageList;
    public String articleUrl;

    public int getNewsType() {
        return newsType;
    }

    @Override
    public boolean isStick() {
        return stick;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public long getPublishTime() {
        return publishTime;
    }

    @Override
    public List<String> getCoverImageList() {
        return coverImageList;
    }

    @Override
    public String getArticleUrl() {
        return articleUrl;
    }
}
