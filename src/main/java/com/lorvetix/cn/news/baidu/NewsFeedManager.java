package com.lorvetix.cn.news.baidu;

import com.lorvetix.cn.news.bean.NewsFeedBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.callback.ApiCallback;
import app.net.api.FortuneApi;

/**
 * Pages of news from the news server. It keeps the page cursor: a first-page request starts
 * over, a next-page request asks for the page after the last one loaded. The cursor moves only
 * when a page arrives.
 */
public class NewsFeedManager {

    public interface Callback<T> {
        /**
         * bean is null when the request failed.
         */
        void onResult(T bean);
    }

    private static final NewsFeedManager INSTANCE = new NewsFeedManager();

    // the last page loaded; 0 before the first
    public int page;

    public static NewsFeedManager getInstance() {
        return INSTANCE;
    }

    public void loadNews(String channelId, boolean nextPage, Callback<NewsFeedBean> callback) {
        final int requestPage = nextPage ? page + 1 : 1;
        JSONObject body = new JSONObject();
        try {
            body.put("channel_id", channelId);
            body.put("page", requestPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FortuneApi.getInstance().fetchNews(body.toString(), new ApiCallback<NewsFeedBean>() {
            @Override
            public void onSuccess(NewsFeedBean bean) {
                if (bean == null || bean.getCode() != 0) {
                    callback.onResult(null);
                    return;
                }
                page = requestPage;
                callback.onResult(bean);
            }

            @Override
            public void onFailure(String msg) {
                callback.onResult(null);
            }
        });
    }
}
